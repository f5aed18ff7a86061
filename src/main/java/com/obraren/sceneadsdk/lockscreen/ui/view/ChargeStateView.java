/*
 * Shows three charging stages as icons joined by progress circles and lines, based on the charge
 * state, battery ratio and charging flag in LockScreenManager's config. updateState picks the
 * stage, fills the circles up to it and colours the connecting lines. While charging, it blinks
 * only the current stage's icon, using one shared alpha animation whose speed depends on the
 * stage. dispatchDraw scales all children about the top centre by a factor set through setScale.
 * The views and the animation exist only after onFinishInflate, so updateState and stopAnimations
 * must come after it.
 */
package com.obraren.sceneadsdk.lockscreen.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obraren.sceneadsdk.R;

import unnamed.LockScreenManager;

/**
 * 充电
 */
public class ChargeStateView extends RelativeLayout implements View.OnClickListener {
    /**
     * Fade durations per stage in milliseconds: the earlier the stage, the faster the blink.
     */
    private static final int FAST_DURATION = 500;
    private static final int CONTINUE_DURATION = 750;
    private static final int FINISH_DURATION = 1000;

    private float progress;
    private ImageView fastIcon;
    private ImageView continueIcon;
    private ImageView finishIcon;
    private CircleView circle1, circle2, circle3;
    private ImageView line1, line2;

    /**
     * One instance is shared by all three icons; updateState resets its duration for the current
     * stage.
     */
    private AlphaAnimation blinkAnimation;          //闪烁动画

    /**
     * Draw scale applied in dispatchDraw; 1 leaves the children unscaled.
     */
    private float scale = 1f;

    public ChargeStateView(Context context) {
        super(context);
        inflate(getContext(), R.layout.lockersdk_layout_charge_state, this);
        onFinishInflate();
    }

    public ChargeStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Views stay unbound here until the framework calls onFinishInflate after XML inflation.
        inflate(getContext(), R.layout.lockersdk_layout_charge_state, this);
    }

    /**
     * The views are bound only here. The framework calls this when this view is itself inflated
     * from XML, and the context-only constructor calls it. updateState and stopAnimations need
     * these fields set.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        fastIcon = findViewById(R.id.charging_icon_fast);
        continueIcon = findViewById(R.id.charging_icon_continue);
        finishIcon = findViewById(R.id.charging_icon_finish);

        circle1 = findViewById(R.id.circle_1);
        circle2 = findViewById(R.id.circle_2);
        circle3 = findViewById(R.id.circle_3);

        line1 = findViewById(R.id.line_1);
        line2 = findViewById(R.id.line_2);

        //闪烁动画
        blinkAnimation = new AlphaAnimation(1f, 0f);
        blinkAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        blinkAnimation.setRepeatMode(Animation.REVERSE);
        blinkAnimation.setRepeatCount(Animation.INFINITE);
    }

    public ImageView getIconFast() {
        return fastIcon;
    }

    public ImageView getIconContinue() {
        return continueIcon;
    }

    public ImageView getIconFinish() {
        return finishIcon;
    }

    public void updateState() {
        progress = LockScreenManager.getConfig().getBatteryRatio();
        // State 0 is fast charging, 1 is continuous charging, and any other value falls to the
        // finished branch.
        if (LockScreenManager.getConfig().getChargeState() == 0) {
            //快速充电
            blinkAnimation.setDuration(FAST_DURATION);
            if (LockScreenManager.getConfig().isCharging()) {
                fastIcon.startAnimation(blinkAnimation);
            } else {
                fastIcon.clearAnimation();
            }
            continueIcon.clearAnimation();
            finishIcon.clearAnimation();
            // The first circle fills over the first 80% of the ratio: a ratio of 0.4 gives 0.4 /
            // 0.8 = 0.5.
            circle1.setProgress(progress / 0.8f);
            circle2.setProgress(0f);
            circle3.setProgress(0f);
            line1.setBackgroundColor(getResources().getColor(R.color.lock_screen_guide_back_color));
            line2.setBackgroundColor(getResources().getColor(R.color.lock_screen_guide_back_color));
        } else if (LockScreenManager.getConfig().getChargeState() == 1) {
            //持续充电
            blinkAnimation.setDuration(CONTINUE_DURATION);
            if (LockScreenManager.getConfig().isCharging()) {
                continueIcon.startAnimation(blinkAnimation);
            } else {
                continueIcon.clearAnimation();
            }
            fastIcon.clearAnimation();
            finishIcon.clearAnimation();
            circle1.setProgress(1f);
            // The second circle covers the last 20%: a ratio of 0.9 gives (0.9 - 0.8) / 0.2 = 0.5.
            circle2.setProgress((progress - 0.8f) / 0.2f);
            circle3.setProgress(0f);
            line1.setBackgroundColor(Color.WHITE);
            line2.setBackgroundColor(getResources().getColor(R.color.lock_screen_guide_back_color));
        } else {
            //充电完成
            blinkAnimation.setDuration(FINISH_DURATION);
            if (LockScreenManager.getConfig().isCharging()) {
                finishIcon.startAnimation(blinkAnimation);
            } else {
                finishIcon.clearAnimation();
            }
            continueIcon.clearAnimation();
            fastIcon.clearAnimation();
            circle1.setProgress(1f);
            circle2.setProgress(1f);
            circle3.setProgress(1f);
            line1.setBackgroundColor(Color.WHITE);
            line2.setBackgroundColor(Color.WHITE);
        }
    }

    public void setScale(float scale) {
        // Stored as 1 minus the argument, so setScale(0.2) draws at 0.8 and getScale then returns
        // 0.8, not 0.2.
        this.scale = 1.f - scale;
        invalidate();
    }

    public float getScale() {
        return scale;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        // The pivot is the top centre, so children shrink toward the middle of the top edge.
        canvas.scale(scale, scale, getMeasuredWidth() / 2, 0);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    public void stopAnimations() {
        fastIcon.clearAnimation();
        continueIcon.clearAnimation();
        finishIcon.clearAnimation();
    }

    @Override
    public void onClick(View v) {
        // Only records the click for analytics.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
