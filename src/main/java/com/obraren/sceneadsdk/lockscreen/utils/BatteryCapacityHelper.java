package com.obraren.sceneadsdk.lockscreen.utils;

import android.content.Context;
import android.os.BatteryManager;

/**
 * How long a full battery lasts on an idle device.
 */
public class BatteryCapacityHelper {

    /**
     * Average idle drain in mA.
     */
    private static final double IDLE_DRAIN_MA = 400;

    /**
     * Full capacity (from the charge counter at the current level) over the idle drain; 0 when
     * the device does not report its charge.
     */
    public static double getFullChargeHours(Context context) {
        BatteryManager manager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        int level = BatteryUtils.getBatteryLevel(context);
        if (manager == null || level <= 0) {
            return 0;
        }
        // micro-ampere hours left at this level
        int chargeCounter = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER);
        if (chargeCounter <= 0) {
            return 0;
        }
        double fullMah = chargeCounter / 1000.0 * 100 / level;
        return fullMah / IDLE_DRAIN_MA;
    }
}
