/*
 * Drives a WaveView's waveShiftRatio and amplitudeRatio through property animators, keeping one
 * AnimatorSet at a time. The constructor builds the start set without running it. startWave shows
 * the wave and runs a freshly built start set, and resumeWave swaps in a slower set that continues
 * from the current values. endWave ends the running set, and release ends it and drops both
 * references.
 */
package com.obraren.sceneadsdk.lockscreen.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.obraren.sceneadsdk.lockscreen.ui.view.WaveView;

import java.util.ArrayList;
import java.util.List;

/**
 * 波浪动画管理器
 */
public class WaveAnimationController {

    private WaveView waveView;
    private AnimatorSet animatorSet;

    public WaveAnimationController(WaveView waveView) {
        this.waveView = waveView;

        createAnimators();
    }

    /**
     * A new set is built on each call so the wave restarts from zero amplitude rather than
     * resuming the old animators.
     */
    public void startWave() {
        waveView.setShowWave(true);
        if (animatorSet != null) {
            animatorSet.cancel();
            createAnimators();
            animatorSet.start();
        }
    }

    private void createAnimators() {
        List<Animator> animatorList = new ArrayList<>();

        // ObjectAnimator drives the property through WaveView's matching setter; the shift loops
        // from 0 to 1 every 2 s at constant speed.
        ObjectAnimator waterShiftAnim = ObjectAnimator.ofFloat(waveView, "waveShiftRatio", 0f, 1f);
        waterShiftAnim.setRepeatCount(ValueAnimator.INFINITE);
        waterShiftAnim.setDuration(2000);
        waterShiftAnim.setInterpolator(new LinearInterpolator());
        animatorList.add(waterShiftAnim);

        // The amplitude grows from 0 to 0.012 over 5 s, and the fluctuation's 5 s start delay
        // keeps it from writing the same property until this finishes.
        ObjectAnimator waterAmplitudeAnim = ObjectAnimator.ofFloat(waveView, "amplitudeRatio", 0f, 0.012f);
        waterAmplitudeAnim.setDuration(5000);
        waterAmplitudeAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorList.add(waterAmplitudeAnim);

        ObjectAnimator waterAmplitudeFluctuationAnim = ObjectAnimator.ofFloat(waveView, "amplitudeRatio", 0.012f, 0.01f);
        waterAmplitudeFluctuationAnim.setRepeatCount(ValueAnimator.INFINITE);
        waterAmplitudeFluctuationAnim.setRepeatMode(ValueAnimator.REVERSE);
        waterAmplitudeFluctuationAnim.setDuration(5000);
        waterAmplitudeFluctuationAnim.setStartDelay(5000);
        waterAmplitudeFluctuationAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorList.add(waterAmplitudeFluctuationAnim);

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorList);
    }

    /**
     * Starts from the view's current shift and amplitude so the switch shows no jump. Each pass
     * takes 3 s instead of 2, and the amplitude eases down to 0.003 before bouncing between 0.003
     * and 0.002.
     */
    private void createResumeAnimators() {
        List<Animator> animatorList = new ArrayList<>();

        // The shift finishes its current pass once, then the looping pass takes over from 0.
        ObjectAnimator waterShiftAnim0 = ObjectAnimator.ofFloat(waveView, "waveShiftRatio", waveView.getWaveShiftRatio(), 1f);
        waterShiftAnim0.setDuration(3000);
        waterShiftAnim0.setInterpolator(new LinearInterpolator());
        animatorList.add(waterShiftAnim0);

        ObjectAnimator waterShiftAnim1 = ObjectAnimator.ofFloat(waveView, "waveShiftRatio", 0f, 1f);
        waterShiftAnim1.setRepeatCount(ValueAnimator.INFINITE);
        waterShiftAnim1.setDuration(3000);
        waterShiftAnim1.setStartDelay(3000);
        waterShiftAnim1.setInterpolator(new LinearInterpolator());
        animatorList.add(waterShiftAnim1);

        // Example: from 0.011 the amplitude eases to 0.003 over 3 s, then the looping animator
        // takes over after its 3 s delay.
        ObjectAnimator waterAmplitudeAnim0 = ObjectAnimator.ofFloat(waveView, "amplitudeRatio", waveView.getAmplitudeRatio(), 0.003f);
        waterAmplitudeAnim0.setDuration(3000);
        waterAmplitudeAnim0.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorList.add(waterAmplitudeAnim0);

        ObjectAnimator waterAmplitudeAnim1 = ObjectAnimator.ofFloat(waveView, "amplitudeRatio", 0.003f, 0.002f);
        waterAmplitudeAnim1.setRepeatCount(ValueAnimator.INFINITE);
        waterAmplitudeAnim1.setRepeatMode(ValueAnimator.REVERSE);
        waterAmplitudeAnim1.setDuration(3000);
        waterAmplitudeAnim1.setStartDelay(3000);
        waterAmplitudeAnim1.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorList.add(waterAmplitudeAnim1);

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorList);
    }

    /**
     * Cancelling first stops the old animators from writing the same properties as the new set.
     */
    public void resumeWave() {
        if (animatorSet != null) {
            animatorSet.cancel();
            createResumeAnimators();
            animatorSet.start();
        }
    }

    /**
     * end() rather than cancel(), so the animators jump to their end values.
     */
    public void endWave() {
        if (animatorSet != null) {
            animatorSet.end();
        }
    }

    public void release() {
        endWave();

        animatorSet = null;
        waveView = null;
    }
}
