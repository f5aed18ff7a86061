package com.obraren.sceneadsdk.global;

import android.os.Environment;

/**
 * SDK-wide constants.
 */
public interface IConstants {

    interface FilePath {
        /** Flag files of the lock-screen apps on this device, one per package, shared by all of them. */
        String LOCK_SCREEN_FLAG_DIR = Environment.getExternalStorageDirectory().getPath() + "/.scenesdk/lockscreen";
    }
}
