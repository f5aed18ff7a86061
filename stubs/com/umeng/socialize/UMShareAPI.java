/*
 * Stand-in for com.umeng.socialize.UMShareAPI of the Umeng share SDK (WeChat sign-in, not served): no
 * platform is installed and every authorization is cancelled unless a test sets another outcome.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public final class UMShareAPI {

    public static final int OUTCOME_COMPLETE = 0;
    public static final int OUTCOME_CANCEL = 1;
    public static final int OUTCOME_ERROR = 2;

    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static boolean sInstalled;
    private static int sOutcome = OUTCOME_CANCEL;
    private static Map<String, String> sUserInfo;
    private static int sDeletedOauthCount;

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** Test setting: whether the platform app is installed. */
    public static void setInstalled(boolean installed) {
        sInstalled = installed;
    }

    /** Test setting: the outcome of the next authorizations (user info used on OUTCOME_COMPLETE). */
    public static void setAuthOutcome(int outcome, Map<String, String> userInfo) {
        sOutcome = outcome;
        sUserInfo = userInfo;
    }

    public static int getDeletedOauthCount() {
        return sDeletedOauthCount;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA media) {
        return sInstalled;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA media, final UMAuthListener listener) {
        final int outcome = sOutcome;
        final Map<String, String> userInfo = sUserInfo;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(media);
                if (outcome == OUTCOME_COMPLETE) {
                    listener.onComplete(media, 2, userInfo);
                } else if (outcome == OUTCOME_ERROR) {
                    listener.onError(media, 2, new IllegalStateException("authorization failed"));
                } else {
                    listener.onCancel(media, 2);
                }
            }
        });
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA media, UMAuthListener listener) {
        sDeletedOauthCount++;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
