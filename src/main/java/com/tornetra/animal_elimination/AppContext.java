/*
 * Application class that holds app-wide state and starts consent-gated SDKs. onCreate publishes
 * the instance, puts the ad SDK in audit mode from mStoreCheckHide, restores the saved token and,
 * when the privacy flag in preferences is set, runs initDangerSDK. setPrivacyAgreed starts nothing
 * itself, so a user who agrees later needs both setPrivacyAgreed and an explicit initDangerSDK
 * call in that run.
 */
package com.tornetra.animal_elimination;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.obraren.sceneadsdk.core.SceneAdParams;
import com.obraren.sceneadsdk.core.SceneAdSdk;
import com.tornetra.animal_elimination.utils.ChannelUtils;
import com.tornetra.animal_elimination.utils.PreferenceHelper;

import unnamed.LockScreenFacade;

/**
 * 游戏应用：持有全局状态，在用户同意隐私协议后初始化需要授权的 SDK
 */
public class AppContext extends Application {

    /**
     * Set in onCreate; getInstance returns null before the application is created.
     */
    private static AppContext sInstance;

    private boolean mCanShowStart = true;
    private boolean mStoreCheckHide = true;
    private String mToken;
    private boolean mDangerSdkInited;

    public static AppContext getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // Audit mode starts on, since the field defaults to true, and stays on until
        // setStoreCheckHide(false).
        SceneAdSdk.setInAuditMode(mStoreCheckHide);
        // 微信登录后保存的 token，重启后继续使用
        mToken = PreferenceHelper.getString("access_token", null);
        if (isPrivacyAgreed()) {
            initDangerSDK();
        }
    }

    public static boolean isPrivacyAgreed() {
        return PreferenceHelper.getBoolean("isAgreePrivacyAgreement", false);
    }

    public static void setPrivacyAgreed(boolean agreed) {
        PreferenceHelper.putBoolean("isAgreePrivacyAgreement", agreed);
    }

    /**
     * 初始化需要隐私授权的 SDK，只执行一次
     */
    public void initDangerSDK() {
        if (mDangerSdkInited) {
            return;
        }
        // The flag is set before any work, so a second call does nothing, even after an exception
        // below.
        mDangerSdkInited = true;
        String versionName = "";
        // If the package lookup fails, the SDK gets an empty version name and code 0.
        int versionCode = 0;
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        SceneAdSdk.init(this, SceneAdParams.builder()
                .appName(getString(R.string.app_name))
                .appVersion(versionName)
                .appVersionCode(versionCode)
                .channel(ChannelUtils.channel())
                .activityChannel(ChannelUtils.channel())
                .build());
        LockScreenFacade.setLockScreenCanShow(true);
        LockScreenFacade.init();
    }

    public boolean getCanShowStart() {
        return mCanShowStart;
    }

    public void setCanShowStart(boolean canShowStart) {
        mCanShowStart = canShowStart;
    }

    public boolean getStoreCheckHide() {
        return mStoreCheckHide;
    }

    public void setStoreCheckHide(boolean storeCheckHide) {
        mStoreCheckHide = storeCheckHide;
        SceneAdSdk.setInAuditMode(storeCheckHide);
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        // Only memory changes; the stored token read in onCreate is not updated here.
        mToken = token;
    }
}
