/*
 * Turns a sideways drag into a left or right choice. onInterceptTouchEvent takes over the gesture
 * once the finger moves past the touch slop, and onTouchEvent moves the content with the finger
 * via scrollTo. On release, it either reports a direction to ScrollListener or snaps the content
 * back at once. downX and dragging are shared by both touch methods and reset on each down.
 */
package com.obraren.sceneadsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Container whose content follows a sideways drag; a release past a quarter of the width reports
 * the direction, any other release springs back.
 */
public class HorizontalScrollerSelectView extends FrameLayout {

    private final int touchSlop;
    private boolean enableScroll = true;
    private boolean dragging;
    private float downX;
    private ScrollListener scrollListener;

    public HorizontalScrollerSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setEnableScroll(boolean enableScroll) {
        this.enableScroll = enableScroll;
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /** Puts the content back at rest. */
    public void reset() {
        dragging = false;
        scrollTo(0, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableScroll) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
            dragging = true;
        }
        // Returning true takes the gesture from the children, which get a cancel, and sends the
        // rest to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!enableScroll) {
            return super.onTouchEvent(ev);
        }
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(dx) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // dx is measured from the down point and is positive for a rightward drag, so
                    // scrollTo(-dx) shifts the content right with the finger.
                    scrollTo(-(int) dx, 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only an up after a drag counts, and only past the larger of the slop and a
                // quarter of the width. Width 400 and slop 16 give 100, so dx 120 calls
                // onScrollRight and dx -80 just snaps back; a cancel never reports.
                boolean passed = dragging && ev.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(dx) > Math.max(touchSlop, getWidth() / 4f);
                // Reset runs first, so the listener sees the content at rest.
                reset();
                if (passed && scrollListener != null) {
                    if (dx > 0) {
                        scrollListener.onScrollRight();
                    } else {
                        scrollListener.onScrollLeft();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    public interface ScrollListener {
        void onScrollRight();

        void onScrollLeft();
    }
}
