/*
 * Walks a view tree depth-first. For each visible, clickable view with a non-empty on-screen
 * rectangle, it adds one invisible child highlight, placed over that view and tagged with an
 * ElementInfo. Highlights are added in pre-order, so a child view's highlight comes after its
 * parent's. Highlights are built only in pick, so pick must run again whenever the page changes.
 */
package com.bytedance.applog;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen layer at (0,0) holding one hidden highlight per pickable (visible, clickable) view
 * of a page, each tagged with its ElementInfo. FloatingPickerButton shows the one under it.
 */
public class ViewPickerLayout extends FrameLayout {

    /**
     * pick empties hitViews and resets currentIndex to 0, because the highlights they refer to are
     * removed at the same time.
     */
    public final List<View> hitViews = new ArrayList<>();
    public int currentIndex;
    public Rect hitRect = new Rect();

    public ViewPickerLayout(Context context) {
        super(context);
    }

    /** Rebuilds the highlights from the views under root. */
    public void pick(View root) {
        removeAllViews();
        hitViews.clear();
        currentIndex = 0;
        // This layer's position on screen is subtracted from each frame to turn it into margins
        // inside the layer. With the layer at left 0, a frame at left 300 gets leftMargin 300.
        int[] offset = new int[2];
        getLocationOnScreen(offset);
        addHighlights(root, offset);
    }

    private void addHighlights(View view, int[] offset) {
        // A view that is not VISIBLE cuts off its whole subtree, so children of a GONE or
        // INVISIBLE group get no highlight.
        if (view.getVisibility() != VISIBLE) {
            return;
        }
        Rect frame = new Rect();
        if (view.isClickable() && view.getGlobalVisibleRect(frame) && !frame.isEmpty()) {
            String idName = null;
            if (view.getId() != NO_ID) {
                // getResourceEntryName throws for an id that has no resource entry, so the raw
                // number is used as the name instead.
                try {
                    idName = getResources().getResourceEntryName(view.getId());
                } catch (RuntimeException e) {
                    idName = String.valueOf(view.getId());
                }
            }
            CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
            ElementInfo info = new ElementInfo(view.getClass().getName(), idName,
                    TextUtils.isEmpty(text) ? null : text.toString(), frame);
            View highlight = new View(getContext());
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(0x331E88E5);
            bg.setStroke(DisplayUtils.dpToPx(getContext(), 2), 0xFF1E88E5);
            highlight.setBackground(bg);
            highlight.setTag(info);
            highlight.setVisibility(INVISIBLE);
            // The highlight is sized to the visible part of the view only, not to its full bounds.
            LayoutParams lp = new LayoutParams(frame.width(), frame.height());
            lp.leftMargin = frame.left - offset[0];
            lp.topMargin = frame.top - offset[1];
            addView(highlight, lp);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                addHighlights(group.getChildAt(i), offset);
            }
        }
    }
}
