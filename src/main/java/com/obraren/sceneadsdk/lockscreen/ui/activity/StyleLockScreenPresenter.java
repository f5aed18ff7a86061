/*
 * Chooses the lock-screen style in two stages. loadStyle first renders from the cached style
 * preference, then asks the remote config loader for fresh values and stores them for the next
 * opening without rendering again. After destroy detaches the view, neither stage acts.
 */
package com.obraren.sceneadsdk.lockscreen.ui.activity;

import com.obraren.sceneadsdk.config.data.ConfigBean;
import com.obraren.sceneadsdk.core.SceneAdSdk;
import com.obraren.sceneadsdk.log.LogUtils;
import com.obraren.sceneadsdk.net.ResponseCallback;

import unnamed.ConfigLoader;
import unnamed.LockScreenManager;

public class StyleLockScreenPresenter implements StylePresenter {
    private LockScreenStyleView view;

    public StyleLockScreenPresenter(LockScreenStyleView lockScreenStyleView) {
        this.view = lockScreenStyleView;
    }

    @Override
    public void loadStyle() {
        if (isDetached()) {
            return;
        }
        int cacheStyle = LockScreenManager.getPreferences().getLockScreenStyle();
        // Zero means no style was cached, so style 1 is shown with news off. Any other value is
        // shown as is, with news on only when the cached article flag is 1.
        if (cacheStyle == 0) {
            view.showFragment(1);
            LockScreenManager.getConfig().setShowNews(false);
        } else {
            view.showFragment(cacheStyle);
            LockScreenManager.getConfig().setShowNews(LockScreenManager.getPreferences().getLockScreenArticle() == 1);
        }

        LogUtils.logd(StyleLockScreenPresenter.class.getSimpleName(), "cache style : " + cacheStyle);
        // Loads asynchronously; a failure is ignored and leaves the preferences unchanged.
        ConfigLoader.getInstance(SceneAdSdk.getApplication()).loadConfig(new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                applyConfig((ConfigBean)data);
            }

            @Override
            public void onFail(String errMsg) {
            }

            public void applyConfig(ConfigBean configBean) {
                // A config arriving after destroy is dropped, and a null config also leaves the
                // preferences as they were.
                if (isDetached()){
                    return;
                }
                if (configBean != null) {
                    LockScreenManager.getPreferences().setLockScreenStyle(configBean.getLockScreenStyle());
                    LockScreenManager.getPreferences().setLockScreenArticle(configBean.getLockScreenArticle());
                }
            }
        });
    }

    @Override
    public void destroy() {
        view = null;
    }

    private boolean isDetached() {
        return view == null;
    }
}
