/*
 * Reads battery level, plug type and temperature from the sticky ACTION_BATTERY_CHANGED intent.
 * Every call fetches that intent afresh through getBatteryIntent, and each public method turns a
 * missing intent into 0 or false, so callers never see null.
 */
package com.obraren.sceneadsdk.lockscreen.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Reads the last (sticky) battery broadcast.
 */
public class BatteryUtils {

    /**
     * 0..100; 0 when no battery broadcast is known.
     */
    public static int getBatteryLevel(Context context) {
        Intent battery = getBatteryIntent(context);
        if (battery == null) {
            return 0;
        }
        // Level is scaled to percent with integer division, so level 37 at scale 50 gives 74; a
        // scale of 0 or less returns 0 instead of dividing by it.
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        return scale <= 0 ? 0 : level * 100 / scale;
    }

    public static boolean isAcCharging(Context context) {
        return getPlugged(context) == BatteryManager.BATTERY_PLUGGED_AC;
    }

    public static boolean isUsbCharging(Context context) {
        return getPlugged(context) == BatteryManager.BATTERY_PLUGGED_USB;
    }

    /**
     * In tenths of a degree Celsius: 415 is 41.5 °C.
     */
    public static int getBatteryTemperature(Context context) {
        Intent battery = getBatteryIntent(context);
        return battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
    }

    static int getPlugged(Context context) {
        Intent battery = getBatteryIntent(context);
        return battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
    }

    /**
     * A null receiver only returns the last sticky broadcast and registers nothing; any exception
     * becomes null, which the callers above turn into their 0 defaults.
     */
    static Intent getBatteryIntent(Context context) {
        try {
            return context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        } catch (Exception e) {
            return null;
        }
    }
}
