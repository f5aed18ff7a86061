package com.obraren.sceneadsdk.lockscreen.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

/**
 * Drags a view sideways with scrollTo. On release it settles back or off to one edge, and it
 * reports taps and swipes through SwipeCallback.
 */
public class SwipeDismissTouchListener implements View.OnTouchListener {
    private static final int ANIMATION_SPEED = 1000;

    private static final int STATE_IDLE = 0;
    private static final int STATE_DRAGGING = 1;
    private static final int STATE_SETTLING = 2;
    private static final int STATE_IGNORE = 3;
    // Cached ViewConfiguration and system-wide constant values
    private int touchSlop;
    private float downX, downY;
    private int state = STATE_IDLE;

    // Transient properties
    private float lastX;
    private boolean swipeEnabled; //是否允许滚动

    private View view;
    private SwipeCallback listener;
    private float translationX;

    /**
     * A drag of at least a third of the measured width dismisses on release: a 900 px view needs
     * 300 px.
     */
    private static final float DISMISS_RATIO = 0.33333334F;
    private static final float FLING_RATIO = 0.33333334F;

    public SwipeDismissTouchListener(Context context) {
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
    }

    /**
     * Only changes the view that is scrolled and animated; the touch listener stays where attach
     * put it.
     */
    public void setView(View view) {
        this.view = view;
    }

    public void attach(View view, SwipeCallback listener) {
        this.view = view;
        this.view.setOnTouchListener(this);

        this.listener = listener;
    }

    /**
     * Needs a prior attach. Afterwards view is null, so reset must wait for the next attach.
     */
    public void detach() {
        view.setOnTouchListener(null);

        view = null;
        listener = null;
    }

    /**
     * Resets the swipe state and scrolls the view back to its resting position after a short delay.
     */
    public void reset() {
        translationX = 0;
        // The runnable checks view again because detach may run during the 500 ms delay. state is
        // idle at once, before the scroll back.
        view.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (view != null) {
                    view.scrollTo(0, view.getScrollY());
                }
            }
        }, 500);
        state = STATE_IDLE;
    }

    /**
     * 滚动**/
    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // If we're animating, ignore the touch event
        if (state == STATE_SETTLING) {
            return false;
        }

        float eventX = event.getX();
        float eventY = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = eventX;
                downY = eventY;
                break;
            }

            case MotionEvent.ACTION_UP: {
                if (state == STATE_DRAGGING) {
                    // If we were dragging, use a fraction of the width to
                    // determine whether we should dismiss the view, then animate
                    // accordingly.
                    if ((translationX >= 0 && translationX / this.view.getMeasuredWidth() < DISMISS_RATIO)
                            || (translationX < 0 && Math.abs(translationX / this.view.getMeasuredWidth()) < DISMISS_RATIO)) {
                        // If we weren't dismissed, animate back to the resting state.
                        if (Math.abs(translationX) > 1) {
                            animateTo(this.view, 0, false);
                        } else {
                            this.view.scrollTo(0, this.view.getScrollY());
                        }
                    } else if (translationX != this.view.getMeasuredWidth()) {
                        if (translationX < 0) {
                            animateTo(this.view, -this.view.getMeasuredWidth(), false);
                        } else {
                            animateTo(this.view, this.view.getMeasuredWidth(), true);
                        }
                    }
                    state = STATE_IDLE;
                } else if (state == STATE_IDLE) {
                    // Perform a click on this view if the user hasn't dragged beyond a minimum threshold.
                    if (Math.abs(eventX - downX) < touchSlop && listener != null) {
                        listener.onClick();
                    }
                } else if (state == STATE_IGNORE) {
                    state = STATE_IDLE;
                    return false;
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                // Moves are still consumed (true below), so taps keep working while swiping is
                // off.
                if (!swipeEnabled) {
                    break;
                }
                if (state == STATE_IDLE) {
                    // Horizontal is tested first, so a diagonal past the slop on both axes starts
                    // a drag.
                    if (Math.abs(eventX - downX) > touchSlop) {
                        state = STATE_DRAGGING;
                        // Measuring from where the slop was crossed keeps the view from jumping by
                        // touchSlop.
                        lastX = eventX;
                        return true;
                    } else if (Math.abs(eventY - downY) > touchSlop) {
                        // Vertical movement: leave the gesture to other handlers
                        state = STATE_IGNORE;
                        return false;
                    }
                } else if (state == STATE_IGNORE) {
                    return false;
                } else if (state == STATE_DRAGGING) {
                    translationX = eventX - lastX;
                    // Negative scroll moves content right. Vertical scroll is forced to 0 while
                    // dragging.
                    this.view.scrollTo((int) -translationX, 0);
                    return true;
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                // A parent took the gesture: settle back and start the next one afresh.
                if (state == STATE_DRAGGING) {
                    animateTo(this.view, 0, false);
                }
                state = STATE_IDLE;
                break;
            }
        }
        // Consuming ACTION_DOWN is needed to receive the following MOVE and UP events.
        return true;
    }

    /**
     * Animates the view from its current scroll offset to {@code targetX}, notifying the listener
     * when the view reaches or leaves through an edge.
     *
     * @param view    The view to animate.
     * @param targetX The final horizontal offset.
     * @param toRight Whether the swipe goes to the right.
     */
    private void animateTo(final View view, final int targetX, final boolean toRight) {
        // Starts from the current drag offset, not from 0.
        final float startX = translationX;
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                translationX = startX + (targetX - startX) * interpolatedTime;
                view.scrollTo((int) -translationX, 0);
            }
        };

        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // onSwipeEdge fires as the animation starts, before the view reaches the edge.
                state = STATE_SETTLING;
                if (targetX == view.getMeasuredWidth() || targetX == -view.getMeasuredWidth()) {
                    if (listener != null) {
                        listener.onSwipeEdge();
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Settling back to 0 fires no callback; only a target at the matching edge does.
                state = STATE_IDLE;
                if (toRight) {// swipe right
                    if (targetX == view.getMeasuredWidth()) {// from left to right
                        if (listener != null) {
                            listener.onSwipeRight();
                            SwipeDismissTouchListener.this.view.clearAnimation();
                        }
                    }
                } else {// swipe left
                    if (targetX == -view.getMeasuredWidth()) {// from right to left
                        if (listener != null) {
                            listener.onSwipeLeft();
                        }
                    }
                }

            }
        });
        // Takes 1000 ms per full width: from 300 to 900 on a 900 px view takes 600 / 900 * 1000 ≈
        // 666 ms.
        animation.setDuration((long) (Math.abs(targetX - startX) / view.getMeasuredWidth() * ANIMATION_SPEED));
        if (targetX < startX) {
            animation.setInterpolator(new LinearOutSlowInInterpolator());
        } else {
            animation.setInterpolator(new LinearOutSlowInInterpolator());
        }
        view.startAnimation(animation);

    }

    public interface SwipeCallback {
        void onClick();

        void onScroll(int distance);

        void onSwipeRight();

        void onSwipeEdge();

        void onSwipeLeft();
    }

}
