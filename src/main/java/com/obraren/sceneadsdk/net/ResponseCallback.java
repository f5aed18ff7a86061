package com.obraren.sceneadsdk.net;

/**
 * Result of an SDK request, delivered on the main thread.
 */
public interface ResponseCallback {

    void onSuccess(Object data);

    void onFail(String msg);
}
