/*
 * Classifies the active connection. No connected network, or any exception, gives STATE_NONE;
 * Wi-Fi gives STATE_WIFI; every other connected type counts as STATE_MOBILE.
 */
package com.obraren.sceneadsdk.lockscreen.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The active network as one of the STATE_ codes.
 */
public class NetworkStateHelper {

    /**
     * EnduranceCalculator.calculate compares its networkState argument with these codes to pick
     * the extra drain rate.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_WIFI = 1;
    public static final int STATE_MOBILE = 2;

    public static int getNetworkState(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return STATE_NONE;
            }
            return info.getType() == ConnectivityManager.TYPE_WIFI ? STATE_WIFI : STATE_MOBILE;
        } catch (Exception e) {
            return STATE_NONE;
        }
    }
}
