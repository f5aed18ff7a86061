/*
 * Horizontal determinate progress bar with range 0–100, driven by at most one animator at a time.
 */
package com.tornetra.animal_elimination.ui.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 游戏加载进度条：每次 resetProgress 从 0 走向 90%，加载完成时满格
 */
public class GameProgressBar extends ProgressBar {

    private static final int MAX = 100;
    private ObjectAnimator mAnimator;

    public GameProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setIndeterminate(false);
        setMax(MAX);
    }

    public void resetProgress() {
        cancelAnimation();
        setProgress(0);
        // Animates through setProgress from 0 to 100 * 9 / 10 = 90 over 900 ms and stays there
        // until setLoadingFinished is called.
        mAnimator = ObjectAnimator.ofInt(this, "progress", 0, MAX * 9 / 10);
        mAnimator.setDuration(900);
        mAnimator.start();
    }

    public void setLoadingFinished(boolean finished) {
        cancelAnimation();
        // true jumps to 100 and false goes back to 0. Any running animation is cancelled first so
        // it cannot overwrite this value.
        setProgress(finished ? MAX : 0);
    }

    private void cancelAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }
}
