package com.obraren.sceneadsdk.lockscreen.utils;

/**
 * Estimates the minutes left until the battery is full.
 */
public class ChargeTimeEstimator {

    /**
     * Minutes a charge from 0 to 100 % takes.
     */
    private static final int FULL_CHARGE_MINUTES = 120;

    /**
     * Linear in the missing percent: level 40 gives 72 minutes. The second argument is unused.
     */
    public static int estimateTotalTime(int level, Object unused) {
        int missing = Math.max(0, Math.min(100, 100 - level));
        return missing * FULL_CHARGE_MINUTES / 100;
    }
}
