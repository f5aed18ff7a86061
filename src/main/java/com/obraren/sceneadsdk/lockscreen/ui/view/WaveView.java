/*
 * Draws a filled shape whose top edge is a sine wave, placed at the height given by
 * LockScreenManager's battery ratio and filled down to the bottom. Each setter stores its value
 * and invalidates, so animating the two ratios redraws every frame. Nothing is drawn until
 * setShowWave(true) is called.
 */
package com.obraren.sceneadsdk.lockscreen.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import unnamed.LockScreenManager;

/**
 * Water filled up to the battery level, its surface a sine wave. WaveAnimationController animates
 * waveShiftRatio (one wave length per 1.0) and amplitudeRatio (a fraction of the height).
 */
public class WaveView extends View {

    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();
    private boolean showWave;
    private float waveShiftRatio;
    private float amplitudeRatio;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wavePaint.setColor(Color.parseColor("#6600E676"));
        wavePaint.setStyle(Paint.Style.FILL);
    }

    public void setShowWave(boolean showWave) {
        this.showWave = showWave;
        invalidate();
    }

    public void setWaveShiftRatio(float waveShiftRatio) {
        this.waveShiftRatio = waveShiftRatio;
        invalidate();
    }

    public float getWaveShiftRatio() {
        return waveShiftRatio;
    }

    public void setAmplitudeRatio(float amplitudeRatio) {
        this.amplitudeRatio = amplitudeRatio;
        invalidate();
    }

    public float getAmplitudeRatio() {
        return amplitudeRatio;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (!showWave || width == 0 || height == 0) {
            return;
        }
        // Clamped to 0..1, so an out-of-range ratio can't put the surface above the top or below
        // the bottom.
        float level = Math.max(0f, Math.min(1f, LockScreenManager.getConfig().getBatteryRatio()));
        // With level 0.75 and height 200, the surface sits at y 50, a quarter of the way down.
        float surface = height * (1f - level);
        // An amplitudeRatio of 0.05 with height 200 makes crests 10 px above and below the
        // surface.
        float amplitude = height * amplitudeRatio;
        wavePath.reset();
        // The path starts and ends at the bottom corners, so close() seals the whole area under
        // the wave.
        wavePath.moveTo(0, height);
        // Samples every 4 px. x / width spans one full wave across the view, and adding
        // waveShiftRatio moves it sideways, so a shift of 1.0 gives the same shape as 0.
        for (int x = 0; x <= width; x += 4) {
            double angle = 2 * Math.PI * ((float) x / width + waveShiftRatio);
            wavePath.lineTo(x, (float) (surface + amplitude * Math.sin(angle)));
        }
        wavePath.lineTo(width, height);
        wavePath.close();
        canvas.drawPath(wavePath, wavePaint);
    }
}
