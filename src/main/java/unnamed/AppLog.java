/*
 * Thin logcat wrapper under one fixed tag; String.valueOf turns a null message into the text null
 * before it reaches Log.
 */
package unnamed;

import android.util.Log;

/**
 * 游戏日志
 */
public final class AppLog {

    private static final String TAG = "AppLog";

    private AppLog() {
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
