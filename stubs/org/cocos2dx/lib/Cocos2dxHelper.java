/*
 * Stand-in for org.cocos2dx.lib.Cocos2dxHelper of the Cocos2d-x engine (not served): with no GL thread, work
 * queued for it runs in order on the main thread.
 */
package org.cocos2dx.lib;

import android.os.Handler;
import android.os.Looper;

public final class Cocos2dxHelper {

    private static final Handler GL_QUEUE = new Handler(Looper.getMainLooper());

    private Cocos2dxHelper() {
    }

    public static void runOnGLThread(Runnable runnable) {
        GL_QUEUE.post(runnable);
    }
}
