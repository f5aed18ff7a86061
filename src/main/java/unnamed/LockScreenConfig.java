/*
 * Combines the lock-screen switches, timing values, callbacks and the pending task with battery
 * state and package-priority lookup. LockScreenManager builds its implementation over the shared
 * PreferenceStore.
 */
package unnamed;

public interface LockScreenConfig extends BatteryState, PriorityProvider {

    boolean isAppEnabled();

    /**
     * Measured in milliseconds, matching setInstallProtectMillis.
     */
    int getInstallProtectMillis();

    void setLockScreenShowing(boolean showing);

    /**
     * @param status : 设置状态
     */
    void setAppEnabled(boolean status);

    /** true 用户开启了锁屏 false 关闭了锁屏 */
    boolean isUserEnabled();

    void setShowLockWelfareEntrance(boolean show);

    /**
     * The task returned later by getTask.
     */
    void setTask(Task task);

    /**
     * Pairs with getResultListener, which returns the listener set here.
     */
    void setResultListener(ResultListener listener);

    ResultListener getResultListener();

    void setInstallProtectMillis(int millis);

    void setUserEnabled(boolean enabled);

    boolean isShowNews();

    void setUnlockAllowed(boolean allowed);

    void setCallback(LockScreenListener listener);

    LockScreenListener getCallback();

    void setShowNews(boolean showNews);

    boolean isServerEnabled();

    /**
     * PriorityManager passes the own-package rule's interval in seconds times 1000 here, so 30
     * seconds becomes 30000.
     */
    void setLockInterval(int intervalMillis);

    int getLockInterval();

    Task getTask();

    boolean isLockScreenShowing();

    /**
     * @param enabled 开关状态
     */
    void setServerEnabled(boolean enabled);

    boolean isShowLockWelfareEntrance();

    boolean isUnlockAllowed();
}
