/*
 * Lock screen fragment whose layout depends on LockScreenManager's config. After the base setup,
 * it looks up the lock screen view in the chosen layout and wires it to the child fragment
 * manager, with this fragment as its listener.
 */
package com.obraren.sceneadsdk.lockscreen.ui.fragment;

import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.lockscreen.ui.view.BaseLockScreenView;

import unnamed.LockScreenManager;

public class LockScreenFragment extends AbstractLockScreenFragment {

    @Override
    protected int getLayoutId() {
        //根据配置选择带新闻或不带新闻的布局
        return LockScreenManager.getConfig().isShowNews()
                ? R.layout.lockersdk_fragment_chare_lock_screen
                : R.layout.lockersdk_fragment_chare_lock_screen_without_news;
    }

    @Override
    protected void initView() {
        super.initView();
        // Both layouts must contain lock_screen_view as a BaseLockScreenView, or this assignment or
        // the calls below fail.
        mLockScreenView = mRootView.findViewById(R.id.lock_screen_view);
        mLockScreenView.setFragmentManager(getChildFragmentManager());
        mLockScreenView.setListener(this);
    }

}
