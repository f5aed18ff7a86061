/*
 * Checks the battery and endurance monitors by feeding them system broadcasts through Robolectric
 * and reading the broadcasts they send back. sendBattery posts a sticky battery intent and runs
 * the main looper so the monitor's receiver handles it. sent and last filter the application's
 * recorded broadcasts by action. The monitors are singletons bound to the application by
 * PowerMonitorBase.init in setUp, and they are released after each test.
 */
package com.obraren.sceneadsdk.lockscreen.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import com.obraren.sceneadsdk.core.SceneAdParams;
import com.obraren.sceneadsdk.core.SceneAdSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.LockScreenManager;
import unnamed.PowerSaveConstants;

/** Battery monitor broadcasts and endurance broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class PowerMonitorsTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SceneAdSdk.init(app, SceneAdParams.builder().build());
        PowerMonitorBase.init(app);
    }

    @After
    public void tearDown() {
        BatteryPowerMonitor.getInstance().release();
        EnduranceMonitor.getInstance().release();
    }

    private void sendBattery(int level, int scale, int plugged, int temperature) {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, scale)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature);
        // A sticky broadcast also reaches receivers registered later, and idling delivers it on
        // the main thread.
        app.sendStickyBroadcast(battery);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Intent> sent(String action) {
        List<Intent> result = new ArrayList<>();
        // The recorded list holds every broadcast sent so far, including the monitor's own output.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                result.add(intent);
            }
        }
        return result;
    }

    private Intent last(String action) {
        List<Intent> all = sent(action);
        // Throws if no broadcast with that action was sent, which fails the test.
        return all.get(all.size() - 1);
    }

    @Test
    public void batteryChangesAreBroadcastUntilRelease() {
        BatteryPowerMonitor monitor = BatteryPowerMonitor.getInstance();

        // A level of 45 on a scale of 50 is 90 percent, reported as extra_level.
        sendBattery(45, 50, BatteryManager.BATTERY_PLUGGED_AC, 300);
        Intent charging = last(PowerSaveConstants.ACTION_BATTERY_CHANGED);
        assertEquals(BatteryPowerMonitor.STATE_NORMAL, charging.getIntExtra("extra_mode", -9));
        assertEquals(90, charging.getIntExtra("extra_level", -9));
        assertEquals(12, charging.getIntExtra("extra_total_time", -9));
        assertEquals(BatteryPowerMonitor.STATE_ACTIVE, charging.getIntExtra("extra_logical_state", -9));

        // Full on USB, the monitor reports a remaining time of -1 and the deferred logical state.
        sendBattery(100, 100, BatteryManager.BATTERY_PLUGGED_USB, 300);
        Intent full = last(PowerSaveConstants.ACTION_BATTERY_CHANGED);
        assertEquals(-1, full.getIntExtra("extra_total_time", -9));
        assertEquals(BatteryPowerMonitor.STATE_DEFERRED, full.getIntExtra("extra_logical_state", -9));

        // ten hours on the charger: excessive, and it stays so while the device is plugged in
        app.sendBroadcast(new Intent("xmscenesdk.powersave.contants.ACTION_PENDING_EXCESSIVE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BatteryPowerMonitor.STATE_EXCESSIVE, last(PowerSaveConstants.ACTION_BATTERY_CHANGED).getIntExtra("extra_mode", -9));
        // The excessive mode survives a new battery intent while the device is still plugged in,
        // now with the forced logical state.
        sendBattery(100, 100, BatteryManager.BATTERY_PLUGGED_USB, 305);
        Intent stillPlugged = last(PowerSaveConstants.ACTION_BATTERY_CHANGED);
        assertEquals(BatteryPowerMonitor.STATE_EXCESSIVE, stillPlugged.getIntExtra("extra_mode", -9));
        assertEquals(BatteryPowerMonitor.STATE_FORCED, stillPlugged.getIntExtra("extra_logical_state", -9));

        // A plugged value of 0 means unplugged, and that clears the mode back to unset.
        sendBattery(100, 100, 0, 310);
        Intent unplugged = last(PowerSaveConstants.ACTION_BATTERY_CHANGED);
        assertEquals(BatteryPowerMonitor.STATE_UNSET, unplugged.getIntExtra("extra_mode", -9));
        assertEquals(BatteryPowerMonitor.STATE_IDLE, unplugged.getIntExtra("extra_logical_state", -9));

        monitor.release();
        // After release, further battery intents send nothing.
        int count = sent(PowerSaveConstants.ACTION_BATTERY_CHANGED).size();
        sendBattery(20, 100, 0, 300);
        assertEquals(count, sent(PowerSaveConstants.ACTION_BATTERY_CHANGED).size());
    }

    @Test
    public void highTemperatureAlarmOnlyWhenTempWarnIsOn() {
        app.getSharedPreferences("sys_setting_configuration", Context.MODE_PRIVATE).edit()
                .putInt("high_temp_key", 1).commit();
        ShadowSystemClock.advanceBy(Duration.ofHours(3));
        // The monitor is created only after the setting is written and the clock has moved three
        // hours on.
        BatteryPowerMonitor.getInstance();
        LockScreenManager.getPreferences().setTempWarnEnabled(false);

        sendBattery(50, 100, 0, 415);
        // With the warning off, the alarm time stays at the default 0 even at a reading of 415.
        assertEquals(0, app.getSharedPreferences("sys_configuration", Context.MODE_PRIVATE)
                .getLong("last_high_tiem_alarm_time", 0));

        LockScreenManager.getPreferences().setTempWarnEnabled(true);
        // With the warning on, a reading of 420 records an alarm time.
        sendBattery(50, 100, 0, 420);
        assertTrue(app.getSharedPreferences("sys_configuration", Context.MODE_PRIVATE)
                .getLong("last_high_tiem_alarm_time", 0) > 0);
    }

    private int sendGps(int state) {
        // Runs the looper so the monitor answers, then reads endurance_time from its latest
        // answer.
        app.sendBroadcast(new Intent(PowerSaveActions.ACTION_GPS).putExtra(PowerSaveActions.EXTRA_STATE, state));
        shadowOf(Looper.getMainLooper()).idle();
        return last(PowerSaveConstants.ACTION_ANSWER_AVAILABLE_TIME).getIntExtra("endurance_time", 0);
    }

    @Test
    public void enduranceIsBroadcastAndDropsWhenGpsTurnsOn() {
        sendBattery(50, 100, 0, 300);
        // refresh sends a new endurance answer based on the battery state just broadcast.
        EnduranceMonitor.getInstance().refresh();
        Intent first = last(PowerSaveConstants.ACTION_ANSWER_AVAILABLE_TIME);
        assertTrue(first.getIntExtra("endurance_time", 0) > 0);
        // kill_app_size is -1 in this answer.
        assertEquals(-1, first.getIntExtra("kill_app_size", 0));

        int gpsOff = sendGps(0);
        int gpsOn = sendGps(1);
        assertTrue(gpsOn < gpsOff);
        // add_time carries the difference between the two estimates.
        assertEquals(gpsOff - gpsOn, last(PowerSaveConstants.ACTION_ANSWER_AVAILABLE_TIME).getIntExtra("add_time", -1));

        // a full battery that lasts long is capped at MAX_HOURS hours
        assertEquals(20 * 60, EnduranceCalculator.calculate(app, 100, 0, 0, 0, 0, 0, 0, 0, 100.0, 0,
                new ArrayList<>()));
    }
}
