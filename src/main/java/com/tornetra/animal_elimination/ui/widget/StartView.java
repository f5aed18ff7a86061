/*
 * Splash view that runs either a short ad-free countdown or an ad load followed by a countdown,
 * then reports completion once. show() resets state and picks the path. Ad callbacks and the end
 * runnable all lead into end(), which marks the view finished, releases the ad and calls
 * finishStartView only when enabled and a callback is set. Stale ad callbacks are dropped by
 * comparing against the current worker. The countdown keeps its remaining time across pause and
 * resume.
 */
package com.tornetra.animal_elimination.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obraren.sceneadsdk.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.core.AdWorker;
import com.obraren.sceneadsdk.core.AdWorkerParams;
import com.tornetra.animal_elimination.R;

/**
 * 启动页：显示开屏广告（过审时不显示广告），倒计时结束后回调 finishStartView；
 * 未 enableStart 时只标记 isFinished
 */
public class StartView extends FrameLayout {

    /** 开屏广告位 */
    static final String POSITION_SPLASH = "1";
    /** 退出游戏时的开屏广告位 */
    static final String POSITION_EXIT = "2";
    /**
     * Countdown after an ad is shown, in milliseconds.
     */
    static final long SPLASH_MILLIS = 3000;
    /**
     * Countdown for the ad-free review path, in milliseconds.
     */
    static final long AUDIT_SPLASH_MILLIS = 1000;

    public interface StartViewCallback {
        void finishStartView();

        void onAdLoaded();
    }

    private final FrameLayout mAdContainer;
    private StartViewCallback mCallback;
    private AdWorker mAdWorker;
    private boolean mEnabled;
    private boolean mFinished;
    private boolean mPaused;
    private boolean mCounting;
    /**
     * Time left in the countdown, reduced by the elapsed time on each pause.
     */
    private long mRemainingMillis;
    /**
     * Uptime when the current delay was posted, used to measure elapsed time at pause.
     */
    private long mCountStart;
    private final Runnable mEndRunnable = new Runnable() {
        @Override
        public void run() {
            mCounting = false;
            end();
        }
    };

    public StartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xFF, 0xF3, 0xD6));
        TextView title = new TextView(context);
        title.setText(R.string.app_name);
        title.setTextColor(Color.rgb(0x5D, 0x35, 0x0F));
        title.setTextSize(32);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mAdContainer = new FrameLayout(context);
        addView(mAdContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void setFinishStartViewCallback(StartViewCallback callback) {
        mCallback = callback;
    }

    /** 允许启动页结束时回调 finishStartView */
    public void enableStart(boolean enable) {
        // Only gates the callback; when disabled, end() still sets the finished flag, which
        // callers can poll with isFinished.
        mEnabled = enable;
    }

    public boolean isFinished() {
        return mFinished;
    }

    /**
     * 显示启动页：过审时只显示一会儿，否则加载开屏广告（退出游戏用退出广告位）
     */
    public void show(Activity activity, boolean storeCheckHide, boolean exitGame) {
        mFinished = false;
        // Clears any pending end and any previous ad, so a repeated call starts from scratch.
        stopCountdown();
        releaseAd();
        if (storeCheckHide) {
            startCountdown(AUDIT_SPLASH_MILLIS);
            return;
        }
        AdWorkerParams params = new AdWorkerParams();
        params.setBannerContainer(mAdContainer);
        final AdWorker adWorker = new AdWorker(activity, exitGame ? POSITION_EXIT : POSITION_SPLASH, params);
        adWorker.setAdListener(new SimpleAdListener() {
            @Override
            public void onAdLoaded() {
                // A listener belonging to a worker that was replaced or released does nothing.
                if (adWorker != mAdWorker) {
                    return;
                }
                if (mCallback != null) {
                    mCallback.onAdLoaded();
                }
                adWorker.show();
                // The countdown starts only once the ad is loaded and shown, so load time is not
                // counted.
                startCountdown(SPLASH_MILLIS);
            }

            @Override
            public void onAdFailed(String msg) {
                if (adWorker == mAdWorker) {
                    end();
                }
            }

            @Override
            public void onAdClosed() {
                if (adWorker == mAdWorker) {
                    // Closing the ad cancels the pending timer before ending.
                    stopCountdown();
                    end();
                }
            }
        });
        mAdWorker = adWorker;
        adWorker.load();
    }

    /** 暂停倒计时 */
    public void pause() {
        mPaused = true;
        if (mCounting) {
            removeCallbacks(mEndRunnable);
            // For example, 3000 ms started at uptime 1000 and paused at 2200 leaves 1800 ms, which
            // resume then posts in full.
            mRemainingMillis -= SystemClock.uptimeMillis() - mCountStart;
        }
    }

    /** 恢复倒计时 */
    public void resume() {
        mPaused = false;
        if (mCounting) {
            scheduleEnd();
        }
    }

    private void startCountdown(long millis) {
        mCounting = true;
        mRemainingMillis = millis;
        // When started while paused, the delay is only stored; resume posts it later.
        if (!mPaused) {
            scheduleEnd();
        }
    }

    private void scheduleEnd() {
        mCountStart = SystemClock.uptimeMillis();
        // Negative remaining time is clamped to 0, so the end runs at once.
        postDelayed(mEndRunnable, Math.max(0, mRemainingMillis));
    }

    private void stopCountdown() {
        mCounting = false;
        removeCallbacks(mEndRunnable);
    }

    private void end() {
        // Prevents a second end, for example when the timer and an ad close both arrive.
        if (mFinished) {
            return;
        }
        mFinished = true;
        releaseAd();
        if (mEnabled && mCallback != null) {
            mCallback.finishStartView();
        }
    }

    private void releaseAd() {
        mAdContainer.removeAllViews();
        if (mAdWorker != null) {
            AdWorker adWorker = mAdWorker;
            // The field is cleared before destroy, so any callback raised during destroy fails the
            // identity check.
            mAdWorker = null;
            adWorker.destroy();
        }
    }
}
