/*
 * Hosts an inflated layout and claims every touch for itself: onInterceptTouchEvent always returns
 * true, so children never receive touches and this container's own onTouchEvent handles them all.
 */
package com.obraren.sceneadsdk.lockscreen.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class HorizontalMoveView extends RelativeLayout {


    public HorizontalMoveView(Context context, int layoutId) {
        super(context);

        inflateLayout(layoutId);
    }


    public HorizontalMoveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    private void inflateLayout(int layoutId) {
        inflate(getContext(), layoutId, this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
}
