/*
 * Listens for screen on, screen off and user present broadcasts and decides whether to open the
 * lock screen activity. The receiver hands each action to a background thread: screen on runs
 * showLockScreen, user present runs unlockScreen, and screen off arms the unlock permission and a
 * pending report. Both show paths go through shouldSkipLockScreen, and when it lets them through
 * they record lastLockTime for the next interval check. unregister clears the receiver so a later
 * register can attach a new one.
 */
package unnamed;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.obraren.sceneadsdk.core.SceneAdSdk;
import com.obraren.sceneadsdk.lockscreen.ui.activity.LSActivity;
import com.obraren.sceneadsdk.log.LogUtils;
import com.obraren.sceneadsdk.util.BackstageLauncher;

/**
 * @desc: 对锁屏状态的监听. 并开启 {@link LSActivity} 媒介
 */
final class LockScreenLauncher implements LockScreenControl {

    private static final String TAG = "LockScreen-Impl";
    /**
     * First install time in ms, read once; 0 when unknown, which makes the install protection
     * check pass at once.
     */
    private final long installTime;
    /**
     * Set only after a show attempt passes every check; it starts at 0, so the first interval
     * check measures from the epoch and passes.
     */
    private long lastLockTime;
    /**
     * Set by screen off and consumed by the next skip check, which sends the received-broadcast
     * event once.
     */
    private boolean pendingSystemBroadcast;
    /**
     * One-shot flag from ignoreNext; cleared only when the skip check reaches it.
     */
    private boolean ignoreOnce;
    private BroadcastReceiver screenReceiver;

    public LockScreenLauncher() {
        this.installTime = AppLaunchUtils.getInstallTime(SceneAdSdk.getApplication());
    }

    /**
     * 注册广播
     */
    @Override
    public synchronized void register() {
        Context context = SceneAdSdk.getApplication();
        if (context == null) {
            return;
        }
        // When the app setting is off no receiver is attached, so screen events go unseen until
        // register runs again with it on.
        if (!LockScreenManager.getConfig().isAppEnabled()) {
            return;
        }
        if (screenReceiver == null) {
            screenReceiver = new ScreenStateReceiver();
            IntentFilter filter = new IntentFilter();
            // 开屏
            filter.addAction(Intent.ACTION_SCREEN_ON);
            // 锁屏
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            // 解锁
            filter.addAction(Intent.ACTION_USER_PRESENT);
            // 设置最高优先级
            filter.setPriority(Integer.MAX_VALUE);
            // Registered on the application context, so the receiver is not tied to any activity.
            context.registerReceiver(screenReceiver, filter);
        }
    }

    /**
     * 解除注册
     */
    @Override
    public synchronized void unregister() {
        Context context = SceneAdSdk.getApplication();
        if (context == null) {
            return;
        }
        if (screenReceiver != null) {
            context.unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }
    }

    @Override
    public void ignoreNext() {
        ignoreOnce = true;
    }

    /**
     * 校验当前是否在可以展示的状态下. 如果可以则展示
     */
    private void showLockScreen() {
        Application application = SceneAdSdk.getApplication();
        if (shouldSkipLockScreen(application)) {
            return;
        }

        LogUtils.logd(TAG, "++++++++ 执行亮屏打开锁屏 +++++++");
        LockScreenManager.getEventBuilder().withEvent(LockScreenLabels.TRIGGER_LOCK_SCREEN).withAuto(false).send();
        Intent lockScreenIntent = LSActivity.generateLockScreenIntent(application);
        // The event and lastLockTime are recorded even when isUnlock is false and nothing is
        // launched, so the interval guard still restarts.
        if (LSActivity.isUnlock()) {
            BackstageLauncher.showScreenOn(application, lockScreenIntent);
            BackstageLauncher.showOutsider(application, lockScreenIntent);
        }
        lastLockTime = System.currentTimeMillis();
    }

    /**
     * 解锁后校验当前是否可以展示. 如果可以则打开锁屏
     */
    private void unlockScreen() {
        // The unlock path runs only while the config allows it; onScreenOff turns this on each
        // time the screen goes off.
        if (!LockScreenManager.getConfig().isUnlockAllowed()) {
            return;
        }
        Application application = SceneAdSdk.getApplication();
        if (shouldSkipLockScreen(application)) {
            return;
        }

        LogUtils.logd(TAG, "++++++++ 执行解锁打开锁屏 +++++++");
        LockScreenManager.getEventBuilder().withEvent(LockScreenLabels.TRIGGER_LOCK_SCREEN).withAuto(false).send();
        Intent lockScreenIntent = LSActivity.generateLockScreenIntent(application);
        BackstageLauncher.showUserPresent(application, lockScreenIntent);
        lastLockTime = System.currentTimeMillis();
    }

    /**
     * 息屏后标记已收到此广播
     */
    private void onScreenOff() {
        pendingSystemBroadcast = true;
        LockScreenManager.getConfig().setUnlockAllowed(true);
    }

    /**
     * 方法用来校验是否要展示锁屏并校验时间
     *
     * @param context 上下文
     * @return true. 跳过本次展示</br>
     * false. 不跳过本次展示
     */
    private boolean shouldSkipLockScreen(Context context) {
        // The report is sent before any check, so it fires once per screen off even when this
        // attempt is then skipped.
        if (pendingSystemBroadcast) {
            LockScreenManager.getEventBuilder().withEvent(LockScreenLabels.RECEIVED_SYSTEM_BROADCAST).withAuto(false).send();
            pendingSystemBroadcast = false;
        }

        LockScreenConfig config = LockScreenManager.getConfig();

        // Audit mode, a missing context and the three switches are checked before the ignore flag,
        // so an ignoreNext request survives skips made by those earlier checks.
        if (SceneAdSdk.isInAuditMode()) {
            LogUtils.loge(null, "过审模式下, 不展示锁屏");
            return true;
        }

        if (context == null) {
            LogUtils.logd(TAG, "app 未初始化");
            return true;
        }

        // 锁屏在用户设置关闭的话 跳过
        if (!config.isUserEnabled()) {
            LogUtils.logd(TAG, "用户设置了 关闭锁屏");
            return true;
        }

        // 如果开发者关闭锁屏
        if (!config.isAppEnabled()) {
            LogUtils.logd(TAG, "app设置了 关闭锁屏");
            return true;
        }

        // 如果服务器关闭锁屏
        if (!config.isServerEnabled()) {
            LogUtils.logd(TAG, "服务器设置了 关闭锁屏");
            return true;
        }

        // 是否当前 标记忽略本次展示
        if (ignoreOnce) {
            LogUtils.logd(TAG, "外部设置了 忽略本次锁屏");
            // Clearing here makes the flag skip exactly one attempt that got this far.
            ignoreOnce = false;
            return true;
        }

        if (config.isLockScreenShowing()) {
            LogUtils.logd(TAG, "锁屏已存在");
            return true;
        }

        // 安装首次保护
        long curTimeStamp = System.currentTimeMillis();
        long installProtectDuringTime = curTimeStamp - installTime;
        long installProtectMillis = config.getInstallProtectMillis();
        // Example: protection of 86,400,000 ms and an install 10,800,000 ms ago gives 10,800,000 >
        // 86,400,000 false, so the show is skipped.
        boolean installProtectPassed = installProtectDuringTime > installProtectMillis;
        if (!installProtectPassed) {
            if (SceneAdSdk.isDebug()) {
                LogUtils.logd(TAG,
                              " \n安装首次保护中\n"
                              + "已保护时间: " + installProtectDuringTime + "\n"
                              + "需要保护时间: " + installProtectMillis);
            }
            return true;
        }

        // 时间保护
        long lockInterval = config.getLockInterval();

        long sinceLastLock = curTimeStamp - lastLockTime;

        // Strictly greater: with a 60,000 ms interval, a screen on exactly 60,000 ms after the
        // last lock is still skipped, while 60,001 ms passes.
        boolean intervalPassed = sinceLastLock > lockInterval;

        if (!intervalPassed) {
            if (SceneAdSdk.isDebug()) {
                LogUtils.logd(TAG,
                              " \n间隔保护中\n"
                              + "当前时间戳: " + curTimeStamp + "\n"
                              + "距离上次锁屏时间间隔: " + sinceLastLock + "\n"
                              + "锁屏时间间隔: " + lockInterval);
            }
            return true;
        }

        return false;
    }

    /**
     * @desc: 屏幕广播监听
     */
    private final class ScreenStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            final String action = intent.getAction();
            LogUtils.logd(TAG, action);
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // An empty action is treated like screen on.
                    if (TextUtils.isEmpty(action) || Intent.ACTION_SCREEN_ON.equals(action)) {
                        showLockScreen();
                    } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                        unlockScreen();
                    } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                        onScreenOff();
                    }
                }
            });

        }
    }
}
