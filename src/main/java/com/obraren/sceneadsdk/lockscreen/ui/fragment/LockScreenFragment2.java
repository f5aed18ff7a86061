/*
 * Lock screen fragment with a fixed layout that wires the lock screen view in the same way as
 * LockScreenFragment. Once the base data is loaded, it turns ad sliding on or off from the loaded
 * config.
 */
package com.obraren.sceneadsdk.lockscreen.ui.fragment;

import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.config.data.ConfigBean;
import com.obraren.sceneadsdk.lockscreen.ui.view.BaseLockScreenView;

import unnamed.ConfigLoader;

public class LockScreenFragment2 extends AbstractLockScreenFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.lockersdk_fragment_chare_lock_screen_2;
    }

    @Override
    protected void initView() {
        super.initView();
        mLockScreenView = mRootView.findViewById(R.id.lock_screen_view);
        mLockScreenView.setFragmentManager(getChildFragmentManager());
        mLockScreenView.setListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        ConfigBean config = ConfigLoader.getInstance(getContext()).getConfigBean();
        // With no config loaded, the view keeps whatever scroll setting it already had.
        if (config != null && mLockScreenView != null) {
            mLockScreenView.setScrollEnable(config.isAdCanSlide());
        }
    }
}
