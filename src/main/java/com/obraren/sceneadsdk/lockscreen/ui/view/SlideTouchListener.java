/*
 * Turns touches on a lock-screen scroll container into rightward horizontal drags and upward
 * vertical drags, scrolling the touched view by the finger's offset and, on release, animating it
 * back to rest or fully open. A small state machine of idle, horizontal drag, vertical drag and
 * animating chains the steps. ACTION_DOWN records the start point and whether it lies in the
 * container's left or right view. ACTION_MOVE fixes a direction once movement passes the touch
 * slop, and ACTION_UP or ACTION_CANCEL picks the outcome with a one-third threshold. The
 * animations rewrite the shared offset fields each frame, and their listeners set the container's
 * scroll type when they finish.
 */
package com.obraren.sceneadsdk.lockscreen.ui.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.core.SceneAdSdk;
import com.obraren.sceneadsdk.lockscreen.utils.LockScreenAppUtils;

import unnamed.BackgroundExecutor;

public class SlideTouchListener{

    // -------------------手势------------------
    private static final int STATE_IDLE = 0;
    private static final int STATE_HORIZONTAL_DRAG = 1;
    private static final int STATE_VERTICAL_DRAG = 2;
    private static final int STATE_ANIMATING = 3;

    /**
     * Fraction of the container's measured width or height that a release must reach to complete
     * the swipe; below it the view springs back. Example: width 900 and release at offset 310
     * gives 0.344, which completes.
     */
    private static final float SWIPE_THRESHOLD_RATIO = 1f / 3;
    /**
     * A move across the full width or height lasts 1000 ms and shorter moves take proportionally
     * less; 600 px left on a 900 px width gives 666 ms.
     */
    private static final int ANIMATION_MS_PER_WIDTH = 1000;
    /**
     * Pixels, read from a dimension resource, that the view is pushed up when a release on the
     * left or right view had no recognised drag.
     */
    private final int edgeSwipeDistance;

    /**
     * Density-scaled system slop; movement must exceed it before a drag direction is chosen.
     */
    private final int touchSlop;

    /**
     * While ANIMATING, onTouch swallows every event, so no new gesture can begin until the
     * animation's end listener resets the state.
     */
    private int state = STATE_IDLE;

    private float downX;
    private float downY;

    /**
     * Positions where the drag was recognised rather than where the finger went down, so the slop
     * distance does not show up as an initial jump.
     */
    private float dragStartX;
    private float dragStartY;

    /**
     * Current offsets, kept at zero or more; they are also the start value of the next animation,
     * so drags and animations continue from each other.
     */
    private float horizontalOffset;
    private float verticalOffset;

    /**
     * Set on each ACTION_DOWN; a vertical drag is only followed, and a tap only animates, when one
     * of them is true.
     */
    private boolean leftViewHit = false;
    private boolean rightViewHit = false;

    private static final long RESET_DELAY_MILLIS = 500;

    private final IScrollView scrollContainer;

    /**
     * Reads resources through the SDK application context, so that context must be available
     * before construction.
     */
    public SlideTouchListener(IScrollView scrollContainer) {
        this.scrollContainer = scrollContainer;

        Context context = SceneAdSdk.getApplication();
        edgeSwipeDistance = context.getResources().getDimensionPixelSize(R.dimen.lockersdk_lock_screen_function_button_click_move_distance);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * ontouch事件
     */
    public boolean onTouch(final View view, MotionEvent event) {
        if (state == STATE_ANIMATING) {
            return true;
        }

        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;

                leftViewHit = LockScreenAppUtils.isPointInView(scrollContainer.getScrollLeftView(), downX, downY);
                rightViewHit = LockScreenAppUtils.isPointInView(scrollContainer.getScrollRightView(), downX, downY);
                break;
            case MotionEvent.ACTION_MOVE:
                // The direction is fixed on the first move past the slop: horizontal only for a
                // rightward move and vertical only for an upward one, so leftward or downward
                // moves leave the state idle. Horizontal is tested first, so an up-right diagonal
                // becomes horizontal.
                if (state == STATE_IDLE) {
                    if (x - downX > touchSlop) {
                        state = STATE_HORIZONTAL_DRAG;
                        dragStartX = x;
                    } else if (downY - y > touchSlop) {
                        state = STATE_VERTICAL_DRAG;
                        dragStartY = y;
                    }
                } else if (state == STATE_HORIZONTAL_DRAG) {
                    // If the container disables scrolling mid-drag, the state drops back to idle
                    // and this move does not scroll.
                    if (!scrollContainer.isScrollEnabled()) {
                        state = STATE_IDLE;
                        return true;
                    }

                    // Measured from dragStartX and clamped at 0, so moving back left past the
                    // start stops at rest; the negated scrollTo x moves the content rightwards.
                    horizontalOffset = x - dragStartX;
                    if (horizontalOffset < 0) {
                        horizontalOffset = 0;
                    }

                    view.scrollTo(-(int) horizontalOffset, 0);
                } else if (state == STATE_VERTICAL_DRAG) {
                    if (!scrollContainer.isScrollEnabled()) {
                        state = STATE_IDLE;
                        return true;
                    }

                    // Vertical drags are only followed for gestures that started on the left or
                    // right view.
                    if (!leftViewHit && !rightViewHit) {
                        state = STATE_IDLE;
                        return true;
                    }

                    // An upward move gives a positive offset, and scrollTo with a positive y moves
                    // the content up.
                    verticalOffset = dragStartY - y;
                    if (verticalOffset < 0) {
                        verticalOffset = 0;
                    }

                    view.scrollTo(0, (int) verticalOffset);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // A release with no recognised drag counts as a tap; on the left or right view it
                // nudges the container's scroll view up by edgeSwipeDistance, and resetAfterEnd
                // brings it back down when that finishes.
                if (state == STATE_IDLE) {
                    if (leftViewHit || rightViewHit) {
                        animateVertical(scrollContainer.getScrollView(), edgeSwipeDistance, false, true);
                    }
                } else if (state == STATE_HORIZONTAL_DRAG) {
                    // Example: width 1000 and offset 250 gives 0.25, below one third, so the view
                    // animates back to 0; offset 400 completes to 1000, and the end listener sets
                    // scroll type NORMAL. No animation starts when the offset already equals its
                    // target.
                    int scrollWidth = scrollContainer.getScrollView().getMeasuredWidth();
                    float relativeOffset = horizontalOffset / scrollWidth;

                    if (relativeOffset < SWIPE_THRESHOLD_RATIO) {
                        if (horizontalOffset != 0) {
                            animateHorizontal(view, 0, false);
                        }
                    } else if (horizontalOffset != scrollWidth) {
                        animateHorizontal(view, scrollWidth, true);
                    }
                } else if (state == STATE_VERTICAL_DRAG) {
                    int scrollHeight = scrollContainer.getScrollView().getMeasuredHeight();
                    float relativeOffset = verticalOffset / scrollHeight;

                    if (relativeOffset < SWIPE_THRESHOLD_RATIO) {
                        if (verticalOffset != 0) {
                            animateVertical(view, 0, false, false);
                        }
                    } else if (verticalOffset != scrollHeight) {
                        animateVertical(view, scrollHeight, true, false);
                    }
                }

                // The state returns to idle here; a started animation switches it to ANIMATING
                // only from onAnimationStart.
                state = STATE_IDLE;
                break;
        }

        return true;
    }

    /**
     * Interpolates horizontalOffset from its current value to target and scrolls the view each
     * frame, so a later gesture starts from wherever the animation left it. updateScrollType makes
     * the end listener set scroll type NORMAL.
     */
    private void animateHorizontal(final View view, final int target, final boolean updateScrollType) {
        if (view == null) {
            return;
        }

        // Captured because the field itself is overwritten on every frame.
        final float startOffset = horizontalOffset;

        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation transformation) {
                horizontalOffset = startOffset + interpolatedTime * (target - startOffset);
                view.scrollTo(-(int) horizontalOffset, 0);
            }
        };
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                state = STATE_ANIMATING;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                state = STATE_IDLE;

                if (updateScrollType) {
                    scrollContainer.setScrollType(IScrollView.ScrollType.NORMAL);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        long duration = (long) (ANIMATION_MS_PER_WIDTH * (Math.abs(target - startOffset) / scrollContainer.getScrollView().getMeasuredWidth()));
        animation.setDuration(duration);

        animation.setInterpolator(new LinearOutSlowInInterpolator());
        // The container runs the animation, and the touch state becomes ANIMATING only once it
        // starts.
        scrollContainer.startScrollAnimation(animation);
    }

    /**
     * Same interpolation as animateHorizontal on the vertical offset. updateScrollType marks a
     * completed upward swipe: the end listener sets scroll type LEFT or RIGHT from the view that
     * was hit, then slides back to 0 after RESET_DELAY_MILLIS. resetAfterEnd returns the tap nudge
     * to 0 right away.
     */
    private void animateVertical(final View view, final int target, final boolean updateScrollType, final boolean resetAfterEnd) {
        if (view == null) {
            return;
        }

        final float startOffset = verticalOffset;

        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation transformation) {
                verticalOffset = startOffset + interpolatedTime * (target - startOffset);
                view.scrollTo(0, (int) verticalOffset);
            }
        };
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                state = STATE_ANIMATING;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                state = STATE_IDLE;

                if (updateScrollType) {
                    if (leftViewHit) {
                        scrollContainer.setScrollType(IScrollView.ScrollType.LEFT);
                    } else if (rightViewHit) {
                        scrollContainer.setScrollType(IScrollView.ScrollType.RIGHT);
                    }

                    // The return slide is scheduled with a 500 ms delay so the new scroll type is
                    // applied before the view comes back down.
                    BackgroundExecutor.executeDelayed(new Runnable() {
                        @Override
                        public void run() {
                            animateVertical(view, 0, false, false);
                        }
                    }, RESET_DELAY_MILLIS);
                }

                if (resetAfterEnd) {
                    animateVertical(view, 0, false, false);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Scaled by measured height; a 60 px tap nudge on a 1200 px height lasts 50 ms.
        long duration = (long) (ANIMATION_MS_PER_WIDTH * (Math.abs(target - startOffset) / scrollContainer.getScrollView().getMeasuredHeight()));
        animation.setDuration(duration);

        animation.setInterpolator(new LinearOutSlowInInterpolator());
        scrollContainer.startScrollAnimation(animation);
    }
}
