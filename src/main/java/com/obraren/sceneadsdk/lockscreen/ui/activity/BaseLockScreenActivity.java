/*
 * Runs a full-screen lock screen's shared lifecycle. In onCreate it either finishes at once when
 * the app-level switch is off, or marks the lock screen as showing, notifies the configured
 * listener and sends a show event carrying the auto-open flag. Later lifecycle steps each forward
 * to one listener callback. onDestroy clears the showing flag and sends a close event with the
 * time shown. When another lock-screen app is detected, a broadcast presenter is started, and it
 * can close this activity through onHighPriorityLockStart.
 */
package com.obraren.sceneadsdk.lockscreen.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import com.obraren.sceneadsdk.base.BaseActivity;
import com.obraren.sceneadsdk.lockscreen.utils.LockScreenAppUtils;
import com.obraren.sceneadsdk.log.LogUtils;

import unnamed.LockScreenListener;
import unnamed.LockScreenManager;

public class BaseLockScreenActivity extends BaseActivity implements LockScreenView{

    public static final String TAG = "LockScreen-Activity";
    /**
     * The boolean extra read in onCreate; its string value equals LSActivity.KEY_IS_AUTO_OPEN, so
     * either constant reads the same extra.
     */
    public static final String KEY_IS_AUTO = "key_is_auto_open";
    /**
     * Stays false when the intent lacks the extra, and is sent with both the show and close
     * events.
     */
    protected boolean mIsAutoOpen;
    /**
     * Stays zero when onCreate finished early, and that zero makes onDestroy skip the close event.
     */
    private long mLockStartTime;
    private LockScreenListener mLockScreenLifeListener;
    /**
     * Stays null when onCreate finished early, which is why onDestroy checks it before destroying.
     */
    private LockScreenPresenter mPresenter;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Restarting the timer measures the close duration from the latest delivery: shown at 0
        // ms, new intent at 5000 ms, destroyed at 8000 ms reports 3000 ms.
        mLockStartTime = System.currentTimeMillis();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning before any other step means a disabled app triggers no listener call, no
        // showing flag and no show event.
        if (!LockScreenManager.getConfig().isAppEnabled()) {
            finish();
            return;
        }
        mPresenter = new ReceiverLockScreenPresenter(this);
        // Receivers are registered only when another lock-screen app exists; otherwise the
        // presenter stays idle but is still destroyed in onDestroy.
        if (LockScreenAppUtils.hasOtherLockScreenApp(this)){
            mPresenter.start();
        }

        mLockScreenLifeListener = LockScreenManager.getConfig().getCallback();
        if (mLockScreenLifeListener != null){
            mLockScreenLifeListener.onOpen();
        }
        LockScreenManager.getConfig().setLockScreenShowing(true);
        Intent intent = getIntent();
        if (intent != null) {
            mIsAutoOpen = intent.getBooleanExtra(KEY_IS_AUTO, false);

        }
        LockScreenManager.getEventBuilder()
                .withEvent("锁屏展示")
                .withAuto(mIsAutoOpen)
                .send();
        mLockStartTime = System.currentTimeMillis();
        LockScreenManager.getConfig().fetchPriorities();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mLockScreenLifeListener != null){
            mLockScreenLifeListener.onCancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mLockScreenLifeListener != null){
            mLockScreenLifeListener.onClose();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mLockScreenLifeListener != null){
            mLockScreenLifeListener.onError();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mLockScreenLifeListener != null){
            mLockScreenLifeListener.onComplete();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is torn down first so its broadcast receiver is unregistered before the
        // listener hears of the destroy.
        if (mPresenter != null){
            mPresenter.destroy();
            mPresenter = null;
        }
        if (mLockScreenLifeListener != null){
            mLockScreenLifeListener.onTimeout();
        }
        LockScreenManager.getConfig().setLockScreenShowing(false);
        // A positive start time means onCreate got past the enabled check. Duration is the current
        // time minus the latest start or new-intent time.
        if (mLockStartTime > 0){
            long lockScreenTime = System.currentTimeMillis() - mLockStartTime;
            LockScreenManager.getEventBuilder()
                    .withAuto(mIsAutoOpen)
                    .withDuration(lockScreenTime)
                    .withEvent("锁屏关闭")
                    .send();
            LogUtils.logd(TAG,"lockScreenTime : " + lockScreenTime);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch, including the first down event, clears the unlock-allowed flag before the
        // views see the event.
        LockScreenManager.getConfig().setUnlockAllowed(false);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        super.finish();
        // Clearing the flag here covers every path that finishes, including the disabled case and
        // a close by a higher-priority app.
        LockScreenManager.getConfig().setUnlockAllowed(false);
    }

    @Override
    public void onHighPriorityLockStart() {
        LogUtils.logd(TAG,"优先级低了,被关闭了");
        // Called by the presenter when another app's lock screen outranks this one.
        finish();
    }

    @Override
    public Context context() {
        return this;
    }
}
