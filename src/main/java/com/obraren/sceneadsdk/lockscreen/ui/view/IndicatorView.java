/*
 * Draws a centred row of page dots, one per page, using the selected drawable for the current
 * page. It can follow a ViewPager: an adapter observer keeps the count in sync and a page listener
 * moves the selection, and detach removes both. The count feeds the layout pass, which computes
 * the left start point. Drawing then steps across by dot width plus spacing.
 */
package com.obraren.sceneadsdk.lockscreen.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.util.graphics.PxUtils;

/**
 * 指示器
 */

public class IndicatorView extends View {
    /**
     * Its intrinsic size drives measurement, centring and the step between dots; the selected
     * drawable is placed on that same step.
     */
    private Drawable normalDrawable;
    private Drawable selectedDrawable;

    private int count;//总数量
    private int currentPage;//当前页码
    private int startX;//开始绘制的点（用于计算居中对齐后的左边点）
    private int spacing;//间距

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private DataSetObserver dataSetObserver;

    public IndicatorView(Context context) {
        super(context);
        initView();
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setIndicatorResources(R.drawable.lockersdk_default_indicator, R.drawable.lockersdk_default_selected_indicator);
        // The gap between neighbouring dots, converted from 8 dp to pixels.
        spacing = PxUtils.dip2px(8);
    }

    public void setIndicatorDrawables(Drawable normalDrawable, Drawable selectedDrawable) {
        this.normalDrawable = normalDrawable;
        this.selectedDrawable = selectedDrawable;
        requestLayout();
    }

    public void setIndicatorResources(@DrawableRes int normalResId, @DrawableRes int selectedResId) {
        this.normalDrawable = getResources().getDrawable(normalResId);
        this.selectedDrawable = getResources().getDrawable(selectedResId);

        requestLayout();
    }

    /**
     * startX is recomputed in onLayout, so a new count asks for a layout as well as a redraw.
     */
    public void setCount(int count) {
        this.count = count;
        requestLayout();
        invalidate();
    }

    public int getCount() {
        return count;
    }

    /**
     * Only redraws, because moving the selection does not change the width of the row.
     */
    public void setCurPage(int curPage) {
        this.currentPage = curPage;
        invalidate();
    }

    public void setViewPager(final ViewPager viewPager) {
        // A null pager is ignored, and any earlier binding stays in place.
        if (viewPager == null) {
            return;
        }

        this.viewPager = viewPager;

        final PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null) {
            setCount(adapter.getCount());

            // The observer and listener are created once and reused; removing them first means a
            // repeated call with the same pager does not register them twice.
            if (dataSetObserver != null) {
                adapter.unregisterDataSetObserver(dataSetObserver);
            }

            if (dataSetObserver == null) {
                dataSetObserver = new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        setCount(adapter.getCount());
                    }
                };
            }

            adapter.registerDataSetObserver(dataSetObserver);
        }

        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }

        if (pageChangeListener == null) {
            pageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    setCurPage(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            };
        }

        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // A single page shows no indicator; with zero pages the loop below draws nothing.
        if (count == 1) {
            return;
        }

        super.dispatchDraw(canvas);

        canvas.save();

        int paddingTop = getPaddingTop();

        // Adding getScrollX cancels the scroll offset already applied to the canvas, so the row
        // stays fixed in the view.
        canvas.translate(startX + getScrollX(), paddingTop);

        for (int i = 0; i < count; i++) {
            if (i == currentPage) {
                selectedDrawable.draw(canvas);
            } else {
                normalDrawable.draw(canvas);
            }

            // Each step uses the normal drawable's width, whichever drawable was just drawn.
            canvas.translate(spacing + normalDrawable.getIntrinsicWidth(), 0);

        }

        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        normalDrawable.setBounds(0, 0, normalDrawable.getIntrinsicWidth(), normalDrawable.getIntrinsicHeight());
        selectedDrawable.setBounds(0, 0, selectedDrawable.getIntrinsicWidth(), selectedDrawable.getIntrinsicHeight());

        int measuredWidth = getWidth();
        int totalWidth = normalDrawable.getIntrinsicWidth() * count + spacing * (count - 1);
        // Example: a width of 300, a dot width of 12, a spacing of 24 and 3 pages give totalWidth
        // 36 + 48 = 84 and startX (300 - 84) / 2 = 108.
        startX = (measuredWidth - totalWidth) / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Only an unconstrained height is computed here, from the dot height plus vertical
        // padding; every other mode uses the default measurement.
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            int padding = getPaddingBottom() + getPaddingTop();

            int height = normalDrawable.getIntrinsicHeight() + padding;
            setMeasuredDimension(widthMeasureSpec, resolveSizeAndState(height, heightMeasureSpec, 0));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The listener and observer are set to null, so a later setViewPager builds fresh ones.
        if (viewPager != null) {
            if (pageChangeListener != null) {
                viewPager.removeOnPageChangeListener(pageChangeListener);
                pageChangeListener = null;
            }

            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter != null) {
                if (dataSetObserver != null) {
                    adapter.unregisterDataSetObserver(dataSetObserver);
                    dataSetObserver = null;
                }
            }

            viewPager = null;
        }
    }
}
