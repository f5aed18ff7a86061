/*
 * Callbacks for lock-screen outcomes; LockScreenConfig stores one through setCallback.
 */
package unnamed;

public interface LockScreenListener {

    void onOpen();

    void onClose();

    void onCancel();

    void onError();

    void onComplete();

    void onTimeout();
}
