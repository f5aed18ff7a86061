package com.obraren.sceneadsdk.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obraren.sceneadsdk.WinningDialog.data.GeneralWinningDialogBean;
import com.obraren.sceneadsdk.log.LogUtils;
import com.obraren.sceneadsdk.logout.IBeforeLogoutHint;
import com.obraren.sceneadsdk.qzxSignInDialog.data.QzxSignInDialogBean;
import com.obraren.sceneadsdk.util.PrefsHelper;
import com.obraren.sceneadsdk.view.AdView;
import com.obraren.sceneadsdk.view.BlankAdView;

import org.litepal.LitePal;

import java.lang.ref.WeakReference;

import unnamed.ConfigLoader;

/**
 * Entry point of the scene ad SDK: keeps the host's application and params, tracks the top
 * activity and offers the SDK's dialogs and pages.
 */
public final class SceneAdSdk {

    private static final String TAG = "SceneAdSdk";
    private static final String LOGOUT_PREFS = "scenesdk_logout";
    private static final String KEY_LOGGED_OUT = "user_logged_out";

    private static volatile Application sApplication;
    private static volatile SceneAdParams sParams;
    private static volatile WeakReference<Activity> sTopActivity;
    /** The host app's review ("audit") state, handed in by the app; while on, no lock screen is shown. */
    private static volatile boolean sInAuditMode;

    private SceneAdSdk() {
    }

    /** Host hook for the SDK's login requests (no member is called). */
    public interface GotoLoginHandler {
    }

    /** Host hook for xmoss requests (no member is called). */
    public interface RequestXmossHandler {
    }

    /**
     * Keeps the application and params, tracks the top activity, loads stored app keys, readies
     * ImageLoader and LitePal and loads the SDK config once. A repeat call for the same
     * application does nothing.
     */
    public static synchronized void init(Application application, SceneAdParams params) {
        if (application == null || application == sApplication) {
            return;
        }
        sApplication = application;
        sParams = params;
        application.registerActivityLifecycleCallbacks(new TopActivityTracker());
        if (params != null) {
            params.loadPairsFromSP();
        }
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(application));
        }
        LitePal.initialize(application);
        ConfigLoader.getInstance(application).loadConfig(null);
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static SceneAdParams getParams() {
        return sParams;
    }

    public static Activity getTopActivity() {
        WeakReference<Activity> ref = sTopActivity;
        return ref == null ? null : ref.get();
    }

    public static boolean isInAuditMode() {
        return sInAuditMode;
    }

    public static void setInAuditMode(boolean inAuditMode) {
        sInAuditMode = inAuditMode;
    }

    public static boolean isDebug() {
        return sParams != null && sParams.isDebug();
    }

    public static void updateActivityChannel(String activityChannel) {
        if (sParams != null) {
            sParams.setActivityChannel(activityChannel);
        }
    }

    /** "baidu" gives the Baidu express ad view, any other type a blank one. */
    public static AdView createExpressView(String type) {
        if ("baidu".equals(type)) {
            return new AdView.BaiduAdView();
        }
        return new BlankAdView();
    }

    public static void showQzxSignInDialog(final QzxSignInDialogBean bean) {
        showDialog("签到", bean == null ? null : "签到成功");
    }

    public static void showGeneralWinningDialog(final GeneralWinningDialogBean bean) {
        if (bean == null) {
            return;
        }
        String unit = sParams == null || TextUtils.isEmpty(sParams.getRewardUnit()) ? "金币" : sParams.getRewardUnit();
        showDialog(bean.getFromTitle(), "恭喜获得 " + bean.getReward() + " " + unit);
    }

    /** Tells a logged-out user so and closes the page. */
    public static void checkUserLogout(final Activity activity) {
        if (activity == null || !checkUserLogoutOffline()) {
            return;
        }
        showDialog(activity, null, "账号已注销", (dialog, which) -> activity.finish());
    }

    /** The stored logged-out flag. */
    public static boolean checkUserLogoutOffline() {
        Application application = sApplication;
        return application != null
                && new PrefsHelper(application, LOGOUT_PREFS).getBooleanWithDefault(KEY_LOGGED_OUT, false);
    }

    /**
     * Asks the user to confirm the logout; confirming stores the logged-out flag. The host's
     * IBeforeLogoutHint, if given, supplies the text through its toString().
     */
    public static void openLogoutPage(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String message = "注销后账号数据将无法恢复，确定注销吗？";
        if (sParams != null && sParams.getBeforeLogoutHint() != null) {
            try {
                IBeforeLogoutHint hint = sParams.getBeforeLogoutHint().newInstance();
                message = String.valueOf(hint);
            } catch (Exception e) {
                LogUtils.loge(TAG, e);
            }
        }
        new AlertDialog.Builder(activity)
                .setTitle("注销账号")
                .setMessage(message)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                        new PrefsHelper(activity.getApplicationContext(), LOGOUT_PREFS).putBoolean(KEY_LOGGED_OUT, true))
                .show();
    }

    private static void showDialog(final String title, final String message) {
        final Activity activity = getTopActivity();
        if (activity == null) {
            LogUtils.logw(TAG, "no activity to show " + title);
            return;
        }
        showDialog(activity, title, message, null);
    }

    /** A dialog with an OK button on the activity's UI thread; one with an OK action can't be cancelled. */
    private static void showDialog(final Activity activity, final String title, final String message,
                                   final DialogInterface.OnClickListener onOk) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                new AlertDialog.Builder(activity)
                        .setTitle(title)
                        .setMessage(message)
                        .setCancelable(onOk == null)
                        .setPositiveButton(android.R.string.ok, onOk)
                        .show();
            }
        });
    }

    private static final class TopActivityTracker implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            sTopActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            sTopActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (getTopActivity() == activity) {
                sTopActivity = null;
            }
        }
    }
}
