/*
 * Static wrappers over android.util.Log that put DEFAULT_TAG in place of a null tag and pass each
 * message through String.valueOf, so a null message is logged as the text "null".
 */
package com.obraren.sceneadsdk.log;

import android.util.Log;

/**
 * SDK logging through android.util.Log; a null tag falls back to {@link #DEFAULT_TAG}.
 */
public final class LogUtils {

    public static final String DEFAULT_TAG = "SceneAdSdk";

    private LogUtils() {
    }

    public static void logd(String tag, String msg) {
        Log.d(tag(tag), String.valueOf(msg));
    }

    public static void logi(String tag, String msg) {
        Log.i(tag(tag), String.valueOf(msg));
    }

    public static void logw(String tag, String msg) {
        Log.w(tag(tag), String.valueOf(msg));
    }

    public static void loge(String tag, String msg) {
        Log.e(tag(tag), String.valueOf(msg));
    }

    /**
     * The throwable's toString becomes the message, and the throwable itself is passed on so that
     * Log appends its stack trace.
     */
    public static void loge(String tag, Throwable throwable) {
        Log.e(tag(tag), String.valueOf(throwable), throwable);
    }

    private static String tag(String tag) {
        return tag == null ? DEFAULT_TAG : tag;
    }
}
