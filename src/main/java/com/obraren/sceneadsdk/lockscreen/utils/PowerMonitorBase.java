package com.obraren.sceneadsdk.lockscreen.utils;

import android.content.Context;

/**
 * Base of the power monitors: holds the application context they register their receivers on.
 */
public abstract class PowerMonitorBase {

    /**
     * Both are null until init; the monitors' getInstance returns null before that.
     */
    protected static Context appContext;
    protected static Context mContext;

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
        mContext = appContext;
    }

    public abstract void release();
}
