/*
 * Gives empty bodies for every LockScreenListener method, so a subclass overrides only the
 * callbacks it needs. It is abstract, so it must be subclassed.
 */
package unnamed;

public abstract class LockScreenListenerAdapter implements LockScreenListener {
    @Override
    public void onOpen() {}

    @Override
    public void onClose() {}

    @Override
    public void onCancel() {}

    @Override
    public void onError() {}

    @Override
    public void onComplete() {}

    @Override
    public void onTimeout() {}
}
