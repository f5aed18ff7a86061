/*
 * Clickable layout that draws a translucent grey circle growing from its centre over its children
 * on each click. Click listeners run at the start, and OnRippleCompleteListener is told when the
 * 300 ms animation ends.
 */
package com.obraren.sceneadsdk.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Layout that plays a ripple on each tap and reports the end of the ripple.
 */
public class RippleView extends RelativeLayout {

    private static final long RIPPLE_DURATION = 300;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    private ValueAnimator animator;
    private OnRippleCompleteListener onRippleCompleteListener;

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        // Lets taps on the layout itself reach performClick, which starts the ripple.
        setClickable(true);
        paint.setColor(Color.argb(0x40, 0x80, 0x80, 0x80));
    }

    public void setOnRippleCompleteListener(OnRippleCompleteListener listener) {
        this.onRippleCompleteListener = listener;
    }

    @Override
    public boolean performClick() {
        startRipple();
        // The ripple starts first, but the click listeners still fire at once rather than after
        // the animation.
        return super.performClick();
    }

    private void startRipple() {
        // A click during a running ripple still reaches the click listeners, but it neither
        // restarts the ripple nor queues another completion.
        if (animator != null && animator.isRunning()) {
            return;
        }
        // The radius grows to the full diagonal, 500 for a 300 by 400 view, which is twice the
        // centre-to-corner distance, so the circle covers the view before the radius reaches its
        // end.
        animator = ValueAnimator.ofFloat(0, (float) Math.hypot(getWidth(), getHeight()));
        animator.setDuration(RIPPLE_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                radius = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing the radius removes the circle before the listener runs.
                radius = 0;
                invalidate();
                if (onRippleCompleteListener != null) {
                    onRippleCompleteListener.onComplete(RippleView.this);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children, so the circle lies on top of them.
        super.dispatchDraw(canvas);
        if (radius > 0) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        }
    }

    public interface OnRippleCompleteListener {
        void onComplete(RippleView rippleView);
    }
}
