/*
 * Keeps a snapshot of device state (network, battery level, plug, GPS, mobile data, charging,
 * power saving, Bluetooth and full-charge hours) and turns it into an endurance estimate through
 * EnduranceCalculator. Each matching broadcast updates one value, recomputes the estimate and
 * broadcasts it with the change from the last estimate. getInstance lazily builds one shared
 * instance once mContext exists. The constructor seeds the state before it registers the receiver.
 * release unregisters the receiver and drops the instance, so the next getInstance registers
 * afresh.
 */
package com.obraren.sceneadsdk.lockscreen.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.util.ArrayList;
import java.util.Map;

import unnamed.AirplaneModeUtils;
import unnamed.BluetoothUtils;
import unnamed.ChargeStatusUtils;
import unnamed.GpsUtils;
import unnamed.PlugStateUtils;
import unnamed.PowerSaveUtils;

public class EnduranceMonitor extends PowerMonitorBase {

    /**
     * Set by getInstance and cleared by release.
     */
    private static EnduranceMonitor instance = null;

    /**
     * initState replaces any value above 10000 or at or below 0 with 8.0.
     */
    private double fullChargeHours;
    private int gpsOn;
    private int bluetoothOn;
    /**
     * Starts at 1 unless airplane mode is on; ACTION_MOBILE_DATA inverts its extra, so an extra of
     * 1 stores 0.
     */
    private int mobileDataOn;
    private int batteryLevel;
    private int networkState;
    private int plugged;
    private int charging;
    private int powerSaveOn;
    /**
     * Once a power-save broadcast has set this, the background lookup started in initState may no
     * longer overwrite powerSaveOn.
     */
    private boolean powerSaveReceived;
    private int touchMode;
    private int batteryPercent = -1;

    /**
     * Zero means no estimate yet, so the first broadcast sends a delta of 0. After that the delta
     * is absolute: 300 then 280 gives 20, and 280 then 310 gives 30.
     */
    private int lastEnduranceTime = 0;
    private int enduranceTime;
    private int enduranceDelta = 0;

    private StateReceiver stateReceiver;

    private EnduranceMonitor() {
        // State is seeded before registration so that the first broadcast handled, such as the
        // sticky battery broadcast, computes from real values rather than defaults.
        initState();
        stateReceiver = new StateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(PowerSaveActions.ACTION_PLUG_STATE);
        filter.addAction(PowerSaveActions.ACTION_GPS);
        filter.addAction(PowerSaveActions.ACTION_MOBILE_DATA);
        filter.addAction(PowerSaveActions.ACTION_NETWORK_STATE);
        filter.addAction(PowerSaveActions.ACTION_CHARGING);
        filter.addAction(PowerSaveActions.ACTION_POWER_SAVE);
        filter.addAction(PowerSaveActions.ACTION_BLUETOOTH);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction("xmscenesdk.powersave.contants.action_kill_process_finish");
        mContext.registerReceiver(stateReceiver, filter);
    }

    /**
     * Returns null until mContext is set, so callers must check the result.
     */
    public static EnduranceMonitor getInstance() {
        if (mContext == null) {
            return null;
        }

        if (instance == null) {
            instance = new EnduranceMonitor();
        }

        return instance;
    }

    @Override
    public void release() {
        // If unregisterReceiver throws, the exception is swallowed and stateReceiver stays set.
        // instance is still cleared.
        if (stateReceiver != null) {
            try {
                mContext.unregisterReceiver(stateReceiver);
                stateReceiver = null;
            } catch (Exception e){
            }
        }
        instance = null;
    }

    private void initState() {
        // Each value is read directly from the system; later broadcasts keep them current.
        networkState = NetworkStateHelper.getNetworkState(mContext);
        batteryLevel = BatteryUtils.getBatteryLevel(mContext);
        plugged = 0;
        if (PlugStateUtils.isAcConnected(mContext) || PlugStateUtils.isUsbConnected(mContext)) {
            plugged = 1;
        }
        gpsOn = 0;
        if (GpsUtils.isGpsOn(mContext)) {
            gpsOn = 1;
        }
        mobileDataOn = 1;
        if (AirplaneModeUtils.isAirplaneModeOn(mContext)) {
            mobileDataOn = 0;
        }
        charging = 0;
        int chargeType = ChargeStatusUtils.getChargeType(mContext);
        // Charge types TYPE_AC and TYPE_USB mean charging; the ACTION_CHARGING branch uses the same
        // two codes, so change both together.
        if (chargeType == ChargeStatusUtils.TYPE_AC || chargeType == ChargeStatusUtils.TYPE_USB) {
            charging = 1;
        }
        // The power-save lookup runs off the calling thread. Until it finishes, or if a broadcast
        // comes first, powerSaveOn keeps 0 or the broadcast's value.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                int on = PowerSaveUtils.isPowerSaveOn(mContext) ? 1 : 0;
                // A power-save broadcast that arrived first is newer than this lookup.
                synchronized (EnduranceMonitor.this) {
                    if (!powerSaveReceived) {
                        powerSaveOn = on;
                    }
                }
            }
        });
        thread.start();
        bluetoothOn = 0;
        if (BluetoothUtils.isBluetoothOn(mContext)) {
            bluetoothOn = 1;
        }
        fullChargeHours = BatteryCapacityHelper.getFullChargeHours(mContext);
        // Guards against an implausible capacity reading: 0, -1 or 20000 all become 8.0 hours.
        if (fullChargeHours > 10000.0 || fullChargeHours <= 0.0) {
            fullChargeHours = 8.0;
        }
    }


    /**
     * The list collects the calculator's detail output but is discarded here; only the returned
     * int is used.
     */
    private int computeEndurance(Context context) {
        ArrayList<Map<String, Double>> result = new ArrayList<Map<String, Double>>();
        return EnduranceCalculator.calculate(context, batteryLevel,
                networkState, plugged, gpsOn, mobileDataOn, charging,
                powerSaveOn, touchMode, fullChargeHours, bluetoothOn, result);
    }

    /**
     * Updates lastEnduranceTime and enduranceDelta before sending, so every sent estimate carries
     * the change from the one before it.
     */
    private void broadcastEndurance(Context context, int enduranceTime, int killAppSize) {
        if (lastEnduranceTime == 0) {
            lastEnduranceTime = enduranceTime;
        } else {
            enduranceDelta = Math.abs(enduranceTime - lastEnduranceTime);
            lastEnduranceTime = enduranceTime;
        }
        Intent intent = new Intent("com.fafa.applocker.gowidget.powersave.constants.answer_available_time");
        intent.putExtra("endurance_time", enduranceTime);
        intent.putExtra("kill_app_size", killAppSize);
        intent.putExtra("add_time", enduranceDelta);
        context.sendBroadcast(intent);
    }

    /**
     * Lets callers force a fresh estimate without waiting for a state change.
     */
    public void refresh() {
        enduranceTime = computeEndurance(mContext);
        broadcastEndurance(mContext, enduranceTime, -1);
    }

    private class StateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Network state is re-read on every broadcast. For ACTION_NETWORK_STATE this read is
            // the only effect, and the new value reaches the next estimate.
            networkState = NetworkStateHelper.getNetworkState(mContext);
            if (action.equals(PowerSaveActions.ACTION_PLUG_STATE)) {
                // A missing extra defaults to 4, which counts as unplugged; only 2 or 3 count as
                // plugged.
                int plugState = intent.getIntExtra(PowerSaveActions.EXTRA_STATE, 4);
                if (plugState == 3 || plugState == 2) {
                    plugged = 1;
                } else {
                    plugged = 0;
                }
                enduranceTime = computeEndurance(context);
                broadcastEndurance(context, enduranceTime, -1);
            } else if (action.equals(PowerSaveActions.ACTION_GPS)) {
                // The extra is stored as sent, with no mapping to 0 or 1.
                gpsOn = intent.getIntExtra(PowerSaveActions.EXTRA_STATE, 0);
                enduranceTime = computeEndurance(context);
                broadcastEndurance(context, enduranceTime, -1);
            } else if (action.equals(PowerSaveActions.ACTION_MOBILE_DATA)) {
                int data = intent.getIntExtra(PowerSaveActions.EXTRA_STATE, 0);
                if (data == 1) {
                    mobileDataOn = 0;
                } else {
                    mobileDataOn = 1;
                }
                enduranceTime = computeEndurance(context);
                broadcastEndurance(context, enduranceTime, -1);
            } else if (action.equals(PowerSaveActions.ACTION_NETWORK_STATE)) {
                //nothing
            } else if (action.equals(PowerSaveActions.ACTION_CHARGING)) {
                int state = intent.getIntExtra(PowerSaveActions.EXTRA_STATE, 0);
                // Uses the same two charge codes as initState, so an extra of any other value
                // means not charging.
                if (state == ChargeStatusUtils.TYPE_AC || state == ChargeStatusUtils.TYPE_USB) {
                    charging = 1;
                } else {
                    charging = 0;
                }
                enduranceTime = computeEndurance(context);
                broadcastEndurance(context, enduranceTime, -1);
            } else if (action.equals(PowerSaveActions.ACTION_POWER_SAVE)) {
                // Holds the lock that the initState thread takes, so the flag and the value change
                // together.
                synchronized (EnduranceMonitor.this) {
                    powerSaveReceived = true;
                    powerSaveOn = intent.getIntExtra(PowerSaveActions.EXTRA_STATE, 0);
                }
                enduranceTime = computeEndurance(context);
                broadcastEndurance(context, enduranceTime, -1);
            } else if (action.equals(PowerSaveActions.ACTION_BLUETOOTH)) {
                bluetoothOn = intent.getIntExtra(PowerSaveActions.EXTRA_STATE, 0);
                enduranceTime = computeEndurance(context);
                broadcastEndurance(context, enduranceTime, -1);
            } else if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
                // A level of 0, or later a scale of 0, returns early, keeping the last level and
                // sending no estimate; a zero scale would otherwise divide by zero.
                int current = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                if (current == 0) {
                    return;
                }
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
                if (scale == 0) {
                    return;
                }
                // Integer division truncates: 90 of 200 gives 45, and 1 of 3 gives 33.
                int batteryLevel = (current * 100 / scale);
                EnduranceMonitor.this.batteryLevel = batteryLevel;
                EnduranceMonitor.this.batteryPercent = batteryLevel;
                enduranceTime = computeEndurance(context);
                broadcastEndurance(context, enduranceTime, -1);
            } else if (action.equals("xmscenesdk.powersave.contants.action_kill_process_finish")) {
                // The kill count and package names from the extras are passed through unchanged to
                // the outgoing broadcast.
                int killSize = intent.getIntExtra("kill_app_size", 0);
                ArrayList<String> packageNames = intent.getStringArrayListExtra("kill_apps_package_names");
                enduranceTime = computeEndurance(context);
                // Same delta rule as broadcastEndurance, but the outgoing intent also carries the
                // kill count, the package names and the from_kill_util flag.
                if (lastEnduranceTime == 0) {
                    lastEnduranceTime = enduranceTime;
                } else {
                    enduranceDelta = Math.abs(enduranceTime - lastEnduranceTime);
                    lastEnduranceTime = enduranceTime;
                }
                Intent enduranceIntent = new Intent("com.fafa.applocker.gowidget.powersave.constants.answer_available_time");
                enduranceIntent.putExtra("endurance_time", enduranceTime);
                enduranceIntent.putExtra("kill_app_size", killSize);
                enduranceIntent.putExtra("add_time", enduranceDelta);
                enduranceIntent.putExtra("from_kill_util", true);
                enduranceIntent.putStringArrayListExtra("kill_apps_package_names", packageNames);
                context.sendBroadcast(enduranceIntent);
            }
        }
    }
}
