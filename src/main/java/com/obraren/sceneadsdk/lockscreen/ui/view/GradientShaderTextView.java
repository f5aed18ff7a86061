/*
 * Paints the text through a horizontal gradient (text color, white, text color) one view-width
 * wide, and slides it across with an endlessly repeating linear animator. onSizeChanged builds the
 * gradient and attaches it to the paint, and start runs only once a gradient exists. Detaching
 * cancels the animator and reattaching starts a new one. stop is final: after it, neither a size
 * change nor reattaching brings the sweep back.
 */
package com.obraren.sceneadsdk.lockscreen.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text with a bright band sweeping across it (the "slide to unlock" hint); stop() ends the sweep.
 */
public class GradientShaderTextView extends AppCompatTextView {

    private static final long SWEEP_MILLIS = 2000;

    private final Matrix matrix = new Matrix();
    private LinearGradient gradient;
    private ValueAnimator animator;
    private boolean stopped;

    public GradientShaderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && !stopped) {
            int base = getCurrentTextColor();
            // The band starts at x from -w to 0, entirely left of the text. CLAMP fills everything
            // beyond both ends with the base color, so at first only the base color shows.
            gradient = new LinearGradient(-w, 0, 0, 0, new int[]{base, Color.WHITE, base},
                    new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP);
            getPaint().setShader(gradient);
            start();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    private void start() {
        // Skips when an animator is already running, so calls from both onSizeChanged and
        // onAttachedToWindow don't stack two sweeps.
        if (stopped || gradient == null || (animator != null && animator.isStarted())) {
            return;
        }
        // Shifting by 0 to 2w carries the band from left of the text to past its right edge. For
        // width 300, the white center moves from -150 to 450, crossing the text once every 2000
        // ms.
        animator = ValueAnimator.ofFloat(0, 2 * getWidth());
        animator.setDuration(SWEEP_MILLIS);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // stop clears gradient, so an update that arrives after cancel does nothing.
                if (gradient == null) {
                    return;
                }
                matrix.setTranslate((float) animation.getAnimatedValue(), 0);
                gradient.setLocalMatrix(matrix);
                invalidate();
            }
        });
        animator.start();
    }

    /** Ends the sweep and leaves plain text. */
    public void stop() {
        stopped = true;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        gradient = null;
        getPaint().setShader(null);
        invalidate();
    }
}
