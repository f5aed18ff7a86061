/*
 * A callback with two outcomes; LockScreenConfig stores it through setResultListener and returns
 * it through getResultListener.
 */
package unnamed;

public interface ResultListener {

    void onSuccess();

    void onFailure();
}
