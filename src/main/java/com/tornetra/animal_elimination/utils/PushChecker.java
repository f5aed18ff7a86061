/*
 * Reports true only when the build manufacturer equals one of two fixed names, ignoring case.
 */
package com.tornetra.animal_elimination.utils;

import android.os.Build;

/**
 * 华为推送只在华为设备上可用
 */
public final class PushChecker {

    private PushChecker() {
    }

    public static boolean isPushAvailable() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
