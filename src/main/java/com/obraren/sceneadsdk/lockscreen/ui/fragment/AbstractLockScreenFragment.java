/*
 * Base fragment for lock screen layouts that ties a subclass-supplied BaseLockScreenView to the
 * fragment lifecycle and acts as its ScreenCallbacks. initView reads the arguments. initData then
 * builds a ScreenReceiverRegistrar around the current view and registers its broadcast receivers.
 * onResume starts the view, and onDestroy hides it and unregisters the receivers. Event reports
 * carry the auto-open flag from the arguments, while exit and gotoSetting act on the host activity
 * and context.
 */
package com.obraren.sceneadsdk.lockscreen.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.BaseFragment;
import com.obraren.sceneadsdk.lockscreen.ui.activity.LockScreenSettingsActivity;
import com.obraren.sceneadsdk.lockscreen.ui.view.BaseLockScreenView;

import unnamed.LockScreenManager;
import unnamed.ScreenCallbacks;

/**
 * <p>
 * 抽象布局父类
 *
 */
abstract class AbstractLockScreenFragment extends BaseFragment implements ScreenCallbacks {

    /**
     * Must be set by the subclass before initData runs, because the registrar captures its value
     * there.
     */
    protected BaseLockScreenView mLockScreenView;
    /**
     * 自动调起
     */
    private boolean mIsAutoOpen;
    private ReceiverRegistrar mReceiverRegistrar;

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            // Stays false when there are no arguments or the key is absent.
            mIsAutoOpen = bundle.getBoolean("key_is_auto_open", false);
        }
    }

    @Override
    protected void initData() {
        // The registrar keeps the view it is given here, so a view assigned to mLockScreenView
        // afterwards never receives broadcast updates.
        mReceiverRegistrar = new ScreenReceiverRegistrar(mLockScreenView);
        mReceiverRegistrar.registerReceivers(requireContext());
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != mLockScreenView) {
            mLockScreenView.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * <p>
     * 解绑电量和时间变化广播
     *
     */
    @Override
    public void onDestroy() {
        if (mLockScreenView != null) {
            // Clears the view's callbacks and stops its slide hint before the receivers are
            // removed.
            mLockScreenView.onHide();
        }
        if (mReceiverRegistrar != null) {
            // Done before super.onDestroy, while requireContext still returns the context used for
            // registration.
            mReceiverRegistrar.unregisterReceivers(requireContext());
        }
        super.onDestroy();
    }

    /**
     * <p>
     * 上报锁屏事件
     *
     */
    @Override
    public void uploadEvent(String eventName) {
        // Null or empty names are dropped without sending anything.
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        LockScreenManager.getEventBuilder()
                .withEvent(eventName)
                .withAuto(mIsAutoOpen)
                .send();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void exit() {
        requireActivity().finish();
    }

    @Override
    public void gotoSetting() {
        Intent intent = new Intent(requireContext(), LockScreenSettingsActivity.class);
        // Starts the settings screen in a new task, because the call is made from a plain context
        // rather than the activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        requireContext().startActivity(intent);
    }
}
