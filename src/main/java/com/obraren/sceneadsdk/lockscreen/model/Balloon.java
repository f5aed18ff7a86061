/*
 * Models one balloon drawn on a canvas that rises by a share of the view height taken from the
 * battery ratio while drifting slightly sideways. The constructor builds and starts an AnimatorSet
 * at once; its ObjectAnimators call setPositionX and setPositionY, which ask the invalidator, when
 * set, to redraw. onDraw paints the image at the current position and scale until the set ends,
 * after which isEnd reports true.
 */
package com.obraren.sceneadsdk.lockscreen.model;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.core.SceneAdSdk;
import com.obraren.sceneadsdk.lockscreen.ui.view.BalloonView;
import com.obraren.sceneadsdk.lockscreen.utils.CubicBezierInterpolator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import unnamed.LockScreenManager;

/**
 * 一个上升的气球
 *
 */

public class Balloon implements Serializable {
    private final int mWidth;
    private final int mHeight;
    private float mPositionX, mPositionY;
    private float mScale;
    private Drawable mDrawable;
    private boolean mIsEnd;
    // 上升高度占视图高度的比例
    private float mLevel;
    private final Random mRandom = new Random();
    private BalloonView.Invalidator mInvalidator;
    private AnimatorSet mAnimatorSet;

    public Balloon(int width, int height) {
        this.mWidth = width;
        this.mHeight = height;
        mLevel = LockScreenManager.getConfig().getBatteryRatio();
        initAnimation();
        //缩放比例
        mScale = mRandom.nextFloat() * 0.6f + 0.2f;
    }


    /**
     * Found by ObjectAnimator through the positionY property name, so renaming it stops the rise;
     * setPositionX is found the same way.
     */
    public void setPositionY(float positionY) {
        this.mPositionY = positionY;
        invalidate();
    }


    public void setScale(float scale) {
        this.mScale = scale;
        invalidate();
    }

    public void setPositionX(float positionX) {
        this.mPositionX = positionX;
        invalidate();
    }

    private void invalidate() {
        // Null until setInvalidator and again after stop, so early frames request no redraw.
        if (mInvalidator != null) {
            mInvalidator.onInvalidate();
        }
    }

    private void initAnimation() {
        List<Animator> animators = new ArrayList<>();
        //根据等级计算上升距离
        float endHeight = mHeight * 1.05f - mHeight * (1.05f - mLevel);
        //根据速度档位计算时长
        long duration = 0;
        int speed = LockScreenManager.getConfig().getChargeState();

        // The divisor is a speed in px per ms: state 0 gives 0.12 to 0.72, so 600 px takes about
        // 833 to 5000 ms; states 1 and 2 raise the floor to 0.13 and 0.15, and any other state
        // leaves duration at 0.
        switch (speed){
            case 0:
                duration = (long) ((endHeight) / (0.15f + mRandom.nextFloat() * 0.6f - 0.03f));
                break;
            case 1:
                duration = (long) ((endHeight) / (0.16f + mRandom.nextFloat() * 0.6f - 0.03f));
                break;
            case 2:
                duration = (long) ((endHeight) / (0.18f + mRandom.nextFloat() * 0.6f - 0.03f));
                break;
            default:
                break;
        }
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(this, "positionY", mHeight * 1.05f, mHeight * (1.05f - mLevel));
        // One repeat plays the rise twice, so the set lasts two durations.
        animatorY.setRepeatCount(1);
        animatorY.setDuration(duration);
        animatorY.setInterpolator(new CubicBezierInterpolator(0.33f, 0.15f, 0.6f, 0.715f));
        animators.add(animatorY);

        // Start and end x each fall between 50 px left and 49 px right of center, giving a small
        // straight drift.
        float endPositionX = mWidth / 2 + mRandom.nextInt(100) - 50;

        ObjectAnimator animatorX = ObjectAnimator.ofFloat(this, "positionX", mWidth / 2f + mRandom.nextInt(100) - 50, endPositionX);
        animatorX.setRepeatCount(1);
        animatorX.setDuration(duration);
        animatorX.setInterpolator(new LinearInterpolator());
        animators.add(animatorX);

        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(animators);
        mAnimatorSet.start();
        // Added after start yet still sees the end; the end() in stop also triggers it.
        mAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mIsEnd = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }


    public void onDraw(Canvas canvas) {
        if (mIsEnd)
            return;
        if (mDrawable == null) {
            // Loaded once from the application context, with its intrinsic size as bounds.
            mDrawable = ContextCompat.getDrawable(SceneAdSdk.getApplication(), R.drawable.lockersdk_charging_icon_balloon);
            mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
        }
        canvas.save();
        // Translating before scaling keeps the image's top-left corner at the current position
        // while it shrinks.
        canvas.translate(mPositionX, mPositionY);
        canvas.scale(mScale, mScale);
        mDrawable.draw(canvas);
        canvas.restore();
    }

    public void setInvalidator(BalloonView.Invalidator invalidator) {
        mInvalidator = invalidator;
    }

    public void stop() {
        if (mAnimatorSet != null) {
            // Jumps the animators to their final values and marks the balloon ended.
            mAnimatorSet.end();
        }
        mInvalidator = null;
    }

    public boolean isEnd() {
        return mIsEnd;
    }
}
