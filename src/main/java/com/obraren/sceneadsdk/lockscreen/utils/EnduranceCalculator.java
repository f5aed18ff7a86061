package com.obraren.sceneadsdk.lockscreen.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.Map;

import unnamed.RateConstants;

/**
 * Battery time left from the device state. The idle drain comes from fullChargeHours; every
 * switched-on state adds its rate from RateConstants (percent of the battery per minute), power
 * saving takes one off.
 */
public class EnduranceCalculator {

    /**
     * Minutes left at batteryLevel, at most MAX_HOURS hours. The flags are 0 or 1; out is left
     * untouched.
     */
    public static int calculate(Context context, int batteryLevel, int networkState, int plugged, int gpsOn,
                                int mobileDataOn, int charging, int powerSaveOn, int touchMode,
                                double fullChargeHours, int bluetoothOn, ArrayList<Map<String, Double>> out) {
        if (batteryLevel <= 0 || fullChargeHours <= 0) {
            return 0;
        }
        double rate = 100.0 / (fullChargeHours * 60);
        if (networkState == NetworkStateHelper.STATE_WIFI) {
            rate += RateConstants.RATE_WIFI;
        } else if (networkState == NetworkStateHelper.STATE_MOBILE) {
            rate += RateConstants.RATE_MOBILE_NETWORK;
        }
        rate += gpsOn * RateConstants.RATE_GPS
                + mobileDataOn * RateConstants.RATE_MOBILE_DATA
                + bluetoothOn * RateConstants.RATE_BLUETOOTH
                + touchMode * RateConstants.RATE_TOUCH_MODE
                + plugged * RateConstants.RATE_PLUGGED
                + charging * RateConstants.RATE_CHARGING
                - powerSaveOn * RateConstants.RATE_POWER_SAVE;
        int minutes = (int) (batteryLevel / rate);
        return Math.min(minutes, RateConstants.MAX_HOURS * 60);
    }
}
