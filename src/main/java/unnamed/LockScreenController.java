/*
 * Holds the lock screen's settings and runtime state in memory. It combines a user switch and an
 * app switch, both kept in preferences, with a server switch and an install-protect time taken
 * from the config. The constructor reads preferences, then the cached config, and only then
 * registers on EventBus, so a later type-1 ConfigUpdateEvent overrides the cached values on the
 * main thread. Priority lookups go to a PriorityManager and battery values to a
 * LockScreenBatteryState, both created per instance. Unlock-allowed, showing, news and the lock
 * interval live only in memory and restart from their defaults in each new instance.
 */
package unnamed;

import com.obraren.sceneadsdk.config.data.ConfigBean;
import com.obraren.sceneadsdk.core.SceneAdSdk;
import com.obraren.sceneadsdk.lockscreen.utils.LockScreenAppUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 锁屏默认实现
 */
public final class LockScreenController implements LockScreenConfig {

    private final PriorityProvider priorityProvider;
    private final BatteryState batteryState;

    private Task lockScreenCallback;
    private LockScreenListener lockScreenListener;
    private ResultListener resultListener;

    private boolean serverLockScreenOpen = false;
    private boolean lockScreenOpen;
    private boolean lockScreenCanShow;
    /**
     * lockScreenShowing and unlockAllowed only change through their setters; nothing in this class
     * updates them on its own.
     */
    private boolean lockScreenShowing = false;
    private boolean unlockAllowed = true;
    private int lockIntervalMillis = PowerSaveConstants.FIVE_MINUTES_MILLIS;
    /**
     * Replaced by the server value whenever a config is available.
     */
    private int installProtectMillis = PowerSaveConstants.THREE_MINUTES_MILLIS;
    /**
     * Volatile, so a write from one thread is seen by reads on others; the other flags here have
     * no such guarantee.
     */
    private volatile boolean lockWelfareEntrance;
    private volatile boolean showNews = false;

    /**
     * Takes its starting switches from prefs, but the setters below write through
     * LockScreenManager.getPreferences() instead of this argument.
     */
    LockScreenController(PreferenceStore prefs) {
        priorityProvider = new PriorityManager();
        batteryState = new LockScreenBatteryState();
        lockScreenOpen = prefs.isLockScreenOpen();
        lockScreenCanShow = prefs.isLockScreenCanShow();
        lockWelfareEntrance = prefs.isShowLockWelfareEntrance();

        // 从缓存中获取
        ConfigBean bean = ConfigLoader.getInstance(SceneAdSdk.getApplication()).getConfigBean();
        // With no cached config, installProtectMillis keeps 180000 and serverLockScreenOpen stays
        // false until a type-1 ConfigUpdateEvent arrives. A value of 180 seconds becomes 180000 ms.
        // Values above 2147483 seconds overflow the int product.
        if (null != bean) {
            // 放在缓存中的数据是秒数,变成毫秒数
            setInstallProtectMillis(bean.getLockScreenProtect() * PowerSaveConstants.ONE_SECOND_MILLIS);
            setServerEnabled(bean.isOpenLockScreen());
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void setUserEnabled(boolean bLockScreenOpen) {
        // Changing the user switch updates memory, the stored preference, the flag file, the
        // server status request and a reported event, in that order. isUserEnabled reads back only
        // the in-memory value.
        lockScreenOpen = bLockScreenOpen;
        LockScreenManager.getPreferences().setLockScreenOpen(lockScreenOpen);
        LockScreenAppUtils.setFlagFile(bLockScreenOpen, true);
        LockScreenManager.getConfigRequest().setOpenAd(bLockScreenOpen).modifyStatus();
        LockScreenManager.getEventBuilder()
                .withEvent(bLockScreenOpen ? "打开锁屏开关" : "关闭锁屏开关")
                .withAuto(false)
                .send();
    }

    @Override
    public boolean isUserEnabled() {
        return lockScreenOpen;
    }

    @Override
    public void setAppEnabled(boolean bLockScreenCanShow) {
        lockScreenCanShow = bLockScreenCanShow;
        // register() runs only when turning on, and it runs before the flag is persisted.
        if (bLockScreenCanShow) {
            LockScreenManager.getLockScreenControl().register();
        }
        LockScreenManager.getPreferences().setLockScreenCanShow(bLockScreenCanShow);
        LockScreenManager.getEventBuilder()
                .withEvent(bLockScreenCanShow ? "默认打开" : "默认关闭")
                .withAuto(false)
                .send();
    }

    @Override
    public boolean isAppEnabled() {
        return lockScreenCanShow;
    }

    @Override
    public void setServerEnabled(boolean serverLockScreenOpen) {
        // The server switch is kept only in memory and is refreshed from the config at
        // construction and on each type-1 config event.
        this.serverLockScreenOpen = serverLockScreenOpen;
    }

    @Override
    public boolean isServerEnabled() {
        return serverLockScreenOpen;
    }

    @Override
    public void setUnlockAllowed(boolean unlockAllowed) {
        this.unlockAllowed = unlockAllowed;
    }

    @Override
    public boolean isUnlockAllowed() {
        return unlockAllowed;
    }

    @Override
    public void setLockScreenShowing(boolean showing) {
        this.lockScreenShowing = showing;
    }

    @Override
    public boolean isLockScreenShowing() {
        return lockScreenShowing;
    }

    @Override
    public void setLockInterval(int lockIntervalMillis) {
        this.lockIntervalMillis = lockIntervalMillis;
    }

    @Override
    public int getLockInterval() {
        return lockIntervalMillis;
    }

    @Override
    public void setInstallProtectMillis(int installProtectMillis) {
        this.installProtectMillis = installProtectMillis;
    }

    @Override
    public int getInstallProtectMillis() {
        return installProtectMillis;
    }

    @Override
    public void setTask(Task callback) {
        this.lockScreenCallback = callback;
    }

    @Override
    public Task getTask() {
        return lockScreenCallback;
    }

    @Override
    public void setCallback(LockScreenListener listener) {
        this.lockScreenListener = listener;
    }

    @Override
    public LockScreenListener getCallback() {
        return lockScreenListener;
    }

    @Override
    public void setResultListener(ResultListener listener) {
        this.resultListener = listener;
    }

    @Override
    public ResultListener getResultListener() {
        return resultListener;
    }

    @Override
    public void setShowLockWelfareEntrance(boolean bShowLockWelfareEntrance) {
        // Unlike setShowNews, this value is also persisted, so a new instance starts from the
        // stored choice.
        this.lockWelfareEntrance = bShowLockWelfareEntrance;
        LockScreenManager.getPreferences().setShowLockWelfareEntrance(lockWelfareEntrance);
    }

    @Override
    public boolean isShowLockWelfareEntrance() {
        return lockWelfareEntrance;
    }

    @Override
    public void setShowNews(boolean showNews) {
        this.showNews = showNews;
    }

    @Override
    public boolean isShowNews() {
        return showNews;
    }

    @Override
    public void start() {
        // start, fetchPriorities and getPriority only forward to the PriorityManager created in
        // the constructor, so priority results come from it.
        priorityProvider.start();
    }

    @Override
    public void fetchPriorities() {
        priorityProvider.fetchPriorities();
    }

    @Override
    public Integer getPriority(String packageName) {
        return priorityProvider.getPriority(packageName);
    }

    @Override
    public void setCharging(boolean charging) {
        // Battery-related calls delegate to LockScreenBatteryState. getChargeState below
        // returns its 0–2 charge bucket.
        batteryState.setCharging(charging);
    }

    @Override
    public boolean isCharging() {
        return batteryState.isCharging();
    }

    @Override
    public int getChargeState() {
        return batteryState.getChargeState();
    }

    @Override
    public void setBatteryLevel(int batteryLevel) {
        batteryState.setBatteryLevel(batteryLevel);
    }

    @Override
    public int getBatteryLevel() {
        return batteryState.getBatteryLevel();
    }

    @Override
    public void setBatteryRatio(float batteryRatio) {
        batteryState.setBatteryRatio(batteryRatio);
    }

    @Override
    public float getBatteryRatio() {
        return batteryState.getBatteryRatio();
    }

    @Override
    public void setName(String name) {
        batteryState.setName(name);
    }

    @Override
    public String getLabel() {
        return batteryState.getLabel();
    }

    /**
     * Runs on the main thread for every posted ConfigUpdateEvent. Types other than 1 are ignored,
     * and when neither the event nor the cache has a config both values stay unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(ConfigUpdateEvent event) {
        if (null != event) {

            // 更新锁屏所需要的缓存
            if (event.getType() == 1) {
                ConfigBean bean = event.getConfig();
                if (null == bean) {
                    // 如果入参没有数据，从缓存中获取
                    bean = ConfigLoader.getInstance(SceneAdSdk.getApplication()).getConfigBean();
                }

                if (null != bean) {
                    // 放在缓存中的数据是秒数,变成毫秒数
                    setInstallProtectMillis(bean.getLockScreenProtect() * PowerSaveConstants.ONE_SECOND_MILLIS);
                    setServerEnabled(bean.isOpenLockScreen());
                }
            }
        }
    }
}
