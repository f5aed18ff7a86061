/*
 * Turns lock-screen broadcast listening on and off; LockScreenManager.start calls register after
 * the config has started.
 */
package unnamed;

/**
 * @desc: 锁屏广播监听控制
 */
public interface LockScreenControl {

    void ignoreNext();

    void register();

    void unregister();
}
