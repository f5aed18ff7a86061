/*
 * Stand-in for com.obraren.xmoss.XmossSdk, the out-of-app ad SDK (not served, an ad service): keeps the
 * outside-ads switch.
 */
package com.obraren.xmoss;

public final class XmossSdk {

    private static boolean sOutsideEnabled = true;

    private XmossSdk() {
    }

    public static void setOutsideEnabled(boolean enabled) {
        sOutsideEnabled = enabled;
    }

    public static boolean isOutsideEnabled() {
        return sOutsideEnabled;
    }
}
