/*
 * Static shortcuts into LockScreenManager. init starts the manager, and the other methods read or
 * set values on its config or ask its lock screen control to skip the next lock.
 */
package unnamed;

/**
 * 锁屏便捷访问类
 */
public final class LockScreenFacade {

    private LockScreenFacade() {
    }

    /**
     * 初始化锁屏模块
     */
    public static void init() {
        LockScreenManager.start();
    }

    /**
     * Only calls ignoreNext on the lock screen control; no stored switch changes.
     */
    public static void resetLockScreen() {
        LockScreenManager.getLockScreenControl().ignoreNext();
    }

    /**
     * 设置锁屏回调
     */
    public static void setLockScreenCallback(Task callback) {
        LockScreenManager.getConfig().setTask(callback);
    }

    /**
     * 设置锁屏监听
     */
    public static void setAdListener(LockScreenListener listener) {
        LockScreenManager.getConfig().setCallback(listener);
    }

    /**
     * 设置结果监听
     */
    public static void setNewsListener(ResultListener listener) {
        LockScreenManager.getConfig().setResultListener(listener);
    }

    /**
     * 设置锁屏是否可显示
     */
    public static void setLockScreenCanShow(boolean canShow) {
        // Delegates to the config's setAppEnabled. isLockScreenCanShow reads the matching
        // isAppEnabled.
        LockScreenManager.getConfig().setAppEnabled(canShow);
    }

    /**
     * 锁屏是否可显示
     */
    public static boolean isLockScreenCanShow() {
        return LockScreenManager.getConfig().isAppEnabled();
    }

    /**
     * 获取锁屏是否打开
     */
    public static boolean isLockScreenOpen() {
        return LockScreenManager.getConfig().isUserEnabled();
    }

    /**
     * 设置是否显示锁屏福利入口
     */
    public static void setLockWelfareEntrance(boolean show) {
        LockScreenManager.getConfig().setShowLockWelfareEntrance(show);
    }
}
