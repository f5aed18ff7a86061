/*
 * Contract for a view that scrolls a centre view toward a left or right neighbour, or back to
 * centre, driven by a supplied animation and gated by an enable flag.
 */
package com.obraren.sceneadsdk.lockscreen.ui.view;

import android.view.View;
import android.view.animation.Animation;

interface IScrollView {
    @interface ScrollType {
        int LEFT = 0;//滚动到左边的view
        int RIGHT = 1;//滚动到右边的view
        int NORMAL = 2;//回归到中点的view
    }

    View getScrollView();

    View getScrollLeftView();

    View getScrollRightView();

    void setScrollType(@ScrollType int scrollType);

    void startScrollAnimation(Animation animation);

    boolean isScrollEnabled();
}
