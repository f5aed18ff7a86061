/*
 * Stand-in for com.cyz.virtualapk.hostlib.PluginAPI, the plug-in host library (not served, it loads plug-in
 * APKs into the host): a fixed host version and a record of initialization.
 */
package com.cyz.virtualapk.hostlib;

import android.content.Context;

public final class PluginAPI {

    private static final int HOST_VERSION = 1;
    private static int sInitCount;

    private PluginAPI() {
    }

    public static void initPlugins(Context context) {
        sInitCount++;
    }

    public static int getHostVersion() {
        return HOST_VERSION;
    }

    public static int getInitCount() {
        return sInitCount;
    }
}
