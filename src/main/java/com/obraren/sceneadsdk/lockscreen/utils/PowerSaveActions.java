/*
 * Each action string is built at class load from PowerSaveConstants.PACKAGE_PREFIX plus a fixed
 * suffix, so the sender and the receiver must see the same prefix value for the actions to match.
 */
package com.obraren.sceneadsdk.lockscreen.utils;

import unnamed.PowerSaveConstants;

/**
 * Broadcast actions telling EnduranceMonitor that a device state changed; the new state is in
 * EXTRA_STATE.
 */
public interface PowerSaveActions {

    String ACTION_PLUG_STATE = PowerSaveConstants.PACKAGE_PREFIX + ".powersave.actions.PLUG_STATE";
    String ACTION_GPS = PowerSaveConstants.PACKAGE_PREFIX + ".powersave.actions.GPS";
    String ACTION_MOBILE_DATA = PowerSaveConstants.PACKAGE_PREFIX + ".powersave.actions.MOBILE_DATA";
    String ACTION_NETWORK_STATE = PowerSaveConstants.PACKAGE_PREFIX + ".powersave.actions.NETWORK_STATE";
    String ACTION_CHARGING = PowerSaveConstants.PACKAGE_PREFIX + ".powersave.actions.CHARGING";
    String ACTION_POWER_SAVE = PowerSaveConstants.PACKAGE_PREFIX + ".powersave.actions.POWER_SAVE";
    String ACTION_BLUETOOTH = PowerSaveConstants.PACKAGE_PREFIX + ".powersave.actions.BLUETOOTH";

    /**
     * All seven actions share this one key, so the action, not the key, tells which state the
     * value describes.
     */
    String EXTRA_STATE = "extra_state";
}
