/*
 * A container that holds one list item with an optional header view above it. Without a header, it
 * can draw a divider strip of dividerHeight above the item. bind swaps in the item, header and
 * divider. onMeasure stacks their heights, onLayout places the item below the header or divider,
 * and dispatchDraw paints the divider after the children.
 */
package com.obraren.sceneadsdk.lockscreen.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * 用来装一个List的Item的容器
 * Item的上方可以有一个header，来显示分类
 * 没有header时，Item的上方可以有一条分隔线
 */
public class WrapperView extends ViewGroup {

    View item;
    View header;
    /**
     * Offset of the item from the top as set by the last layout: the header's measured height, the
     * divider height, or 0.
     */
    int headerHeight;
    private Drawable divider;
    private int dividerHeight;


    WrapperView(Context context) {
        super(context);
    }

    public boolean hasHeader() {
        return header != null;
    }

    public View getItem() {
        return item;
    }

    public View getHeader() {
        return header;
    }

    /**
     * The item is required and is moved here from any other ViewGroup parent. A null header
     * removes the current one. The divider height is stored only when the divider object changes,
     * so passing the same divider with a new height keeps the old height.
     */
    void bind(View item, View header, Drawable divider, int dividerHeight) {
        if (item == null) {
            throw new NullPointerException("List view item must not be null.");
        }

        // Views are swapped only when the reference changes, so rebinding the same item or header
        // does not remove and re-add it.
        if (this.item != item) {
            removeView(this.item);
            this.item = item;
            ViewParent oldParent = item.getParent();
            if (oldParent != null && oldParent != this) {
                if (oldParent instanceof ViewGroup) {
                    ((ViewGroup) oldParent).removeView(item);
                }
            }
            addView(item);
        }
        if (this.header != header) {
            if (this.header != null) {
                removeView(this.header);
            }
            this.header = header;
            if (header != null) {
                addView(header);
            }
        }
        if (this.divider != divider) {
            this.divider = divider;
            this.dividerHeight = dividerHeight;
            invalidate();
        }
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Children are measured at exactly this container's width, whatever mode the parent gave
        // for the width.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        final int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int totalHeight = 0;
        if (header != null) {
            ViewGroup.LayoutParams params = header.getLayoutParams();
            // A positive fixed header height is enforced exactly, and any other header height is
            // measured unconstrained, so wrap_content and match_parent headers take their natural
            // height.
            if (params != null && params.height > 0) {
                int measureSpec = MeasureSpec
                        .makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
                header.measure(widthSpec, measureSpec);
            } else {
                int measureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                header.measure(widthSpec, measureSpec);
            }
            totalHeight += header.getMeasuredHeight();
        } else if (divider != null && item.getVisibility() != View.GONE) {
            // Measure own divider.
            totalHeight += dividerHeight;
        }
        ViewGroup.LayoutParams params = item.getLayoutParams();
        // A GONE item is measured with 0 height and adds nothing. The divider is also skipped in
        // that case, so a hidden item without a header takes no space.
        if (item.getVisibility() == View.GONE) {
            int measureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
            item.measure(widthSpec, measureSpec);
        } else if (params != null && params.height >= 0) {
            int measureSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
            item.measure(widthSpec, measureSpec);
            totalHeight += item.getMeasuredHeight();
        } else {
            int measureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            item.measure(widthSpec, measureSpec);
            totalHeight += item.getMeasuredHeight();
        }

        // Measured against the passed width and the summed height of the children.
        setMeasuredDimension(width, totalHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getWidth();
        int height = getHeight();

        if (header != null) {
            // Layout header now, and layout item below it.
            //noinspection SuspiciousNameCombination
            int headerHeight = header.getMeasuredHeight();
            header.layout(0, 0, width, headerHeight);
            this.headerHeight = headerHeight;
            // The item spans from the header's bottom to this view's bottom, so it takes any
            // height beyond the measured total.
            item.layout(0, headerHeight, width, height);
        } else if (divider != null) {
            // Layout divider, and layout list below it.
            divider.setBounds(0, 0, width, dividerHeight);
            //noinspection SuspiciousNameCombination
            headerHeight = dividerHeight;
            item.layout(0, dividerHeight, width, height);
        } else {
            headerHeight = 0;
            item.layout(0, 0, width, height);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The divider is drawn over the children and only when it is also counted in measure: no
        // header, a divider set, and a visible item. Its bounds come from onLayout.
        if (header == null && divider != null && item.getVisibility() != View.GONE) {
            // Clip if necessary
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                // On versions before Honeycomb, the canvas is clipped to the divider strip before
                // the divider is drawn.
                canvas.clipRect(0, 0, getWidth(), dividerHeight);
            }
            divider.draw(canvas);
        }
    }
}
