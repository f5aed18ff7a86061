/*
 * Tracks battery level, charger connection and temperature through two broadcast receivers, and
 * republishes a summary broadcast with mode, estimated total charge time, level and a logical
 * state. The constructor reads the current level, computes the mode, registers both receivers and
 * posts a message to the shared handler. computeMode and broadcastState run again when level or
 * temperature change and when power connects. Connecting the charger arms a ten-hour wakeup alarm
 * whose broadcast raises the mode to excessive if still charging. Disconnecting posts a handler
 * message that records the end time and cancels the alarm, and release unregisters the receivers
 * and clears the singleton.
 */
package com.obraren.sceneadsdk.lockscreen.utils;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import unnamed.LockScreenManager;
import unnamed.MessageHandler;

/**
 * @Description 电池消息监听器
 */
public class BatteryPowerMonitor extends PowerMonitorBase {

    /**
     * Values of mode, sent as extra_mode: computeMode yields UNSET, NORMAL or PARTIAL, and
     * EXCESSIVE is set only by the ten-hour alarm broadcast.
     */
    public static final int STATE_UNSET = -1;
    public static final int STATE_NORMAL = 0; // 正常充电
    public static final int STATE_PARTIAL = 1;
    public static final int STATE_EXCESSIVE = 2; // 充电过度
    public static final int STATE_FORCED = 3;

    /**
     * Turns the temperature reading into degrees for the 40-degree test; a reading of 405 becomes
     * 40.5 and passes it.
     */
    private static final double TEMP_SCALE_DIVISOR = 10.0;

    private int mode = STATE_UNSET;
    /**
     * Result of ChargeTimeEstimator below 100%, and -1 when full or in excessive mode.
     */
    private int estimatedTotalTime;
    private int batteryLevel;
    /**
     * Both start at -1 so the first BATTERY_CHANGED always broadcasts; resetOnChargeEnd sets
     * lastLevel back to -1 so the next change broadcasts again.
     */
    private int lastLevel = -1;
    private int lastTemp = -1;
    private BroadcastReceiver chargeReceiver;
    private BroadcastReceiver powerStateReceiver;
    /**
     * Alarm intent for the ten-hour timer, replaced on every power connect and cancelled on charge
     * end.
     */
    private PendingIntent pendingExcessiveIntent;
    private AlarmManager alarmManager;
    private static BatteryPowerMonitor instance;

    /**
     * 次数
     */
    private int resetCount;

    /**
     * 连接后电量
     */
    private int levelAtConnect;
    /**
     * 连接时间
     */
    private long connectTime;
    /**
     * 连接电量
     */
    private int connectLevel;
    /**
     * 电量快照
     */
    private int levelSnapshot;

    /**
     * Logical states are sent as extra_logical_state. The MSG_ codes are the handler's message
     * codes and share numeric values with these states.
     */
    public static final int STATE_ACTIVE = 1;
    private static final int MSG_CHARGE_END = 1;

    public static final int STATE_IDLE = 0;
    private static final int MSG_CANCEL_NOTIFICATION = 0;

    public static final int STATE_DEFERRED = 2;
    private static final int MSG_HOLD = 2;
    private static final int STATE_PENDING = 2;
    private static final int STATE_NONE = 0;

    private static final int MSG_CHARGE_FULL = 3;

    /**
     * Ten hours in milliseconds, 36,000,000, which fits in an int.
     */
    private static final int ALARM_DELAY_MILLIS = 10 * 60 * 60 * 1000;

    /**
     * Reset to true by the temperature receiver whenever the reading is below 40 or the warning is
     * off; canTriggerAlarm requires it.
     */
    private boolean canAlarm;

    /**
     * Lazily loaded from preferences; null means it has not been read yet.
     */
    private Long highTempAlarmTime;

    private BatteryPowerMonitor() {
        canAlarm = true;
        alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
        batteryLevel = BatteryUtils.getBatteryLevel(appContext);
        // Seeded with the current level so computeMode below can read it before any power-connect
        // event.
        levelAtConnect = batteryLevel;
        connectTime = SystemClock.elapsedRealtime();
        levelSnapshot = batteryLevel;
        connectLevel = batteryLevel;
        resetCount = 0;
        computeMode();
        //监听充电
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        intentFilter.addAction("xmscenesdk.powersave.contants.ACTION_PENDING_EXCESSIVE");
        intentFilter.addAction("xmscenesdk.powersave.constants.ACTION_FORCE_STOP_RINGTONE");
        //注册广播接收
        chargeReceiver = new ChargeStateReceiver();
        try {
            appContext.registerReceiver(chargeReceiver, intentFilter);
        } catch (Exception ignored) {
        }
        //监听温度
        IntentFilter powerFilter = new IntentFilter();
        powerFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        powerStateReceiver = new PowerStateReceiver();
        try {
            appContext.registerReceiver(powerStateReceiver, powerFilter);
        } catch (Exception ignored) {

        }
        // Field initializers run before the constructor body, so the handler already exists here.
        handler.sendEmptyMessage(MSG_HOLD);
    }

    /**
     * Returns null while appContext is unset; otherwise builds the single instance on first call.
     */
    public static BatteryPowerMonitor getInstance() {
        if (appContext == null) {
            return null;
        }
        if (instance == null) {
            instance = new BatteryPowerMonitor();
        }
        return instance;
    }

    //刷新电池消息
    public void refresh() {
        broadcastState();
    }

    @Override
    public void release() {
        if (chargeReceiver != null) {
            try {
                appContext.unregisterReceiver(chargeReceiver);
                chargeReceiver = null;
            } catch (Exception e) {
            }
        }
        if (powerStateReceiver != null) {
            try {
                appContext.unregisterReceiver(powerStateReceiver);
                powerStateReceiver = null;
            } catch (Exception e) {

            }
        }
        instance = null;
    }

    //计算充电模式
    private void computeMode() {
        if (batteryLevel < 100) {
            if (isSafeToCharge()) {
                mode = STATE_NORMAL;
            } else {
                mode = STATE_UNSET;
            }
            estimatedTotalTime = ChargeTimeEstimator.estimateTotalTime(batteryLevel, null);
        } else {
            if (isSafeToCharge()) {
                if (levelAtConnect < 20) {
                    mode = STATE_PARTIAL;
                } else {
                    mode = STATE_NORMAL;
                }
            } else {
                mode = STATE_UNSET;
            }
            estimatedTotalTime = -1;
        }
    }

    //通知电池变化广播
    private int broadcastState() {
        int internalState;
        if (mode == STATE_UNSET) {
            internalState = STATE_IDLE;
        } else if (mode == STATE_EXCESSIVE) {
            internalState = STATE_FORCED;
        } else if (batteryLevel == 100) {
            internalState = STATE_DEFERRED;
        } else {
            internalState = STATE_ACTIVE;
        }
        Intent broadcast = new Intent("xmscenesdk.powersave.contants.ACTION_BATTERY_CHANGED");
        broadcast.putExtra("extra_mode", mode);
        broadcast.putExtra("extra_total_time", estimatedTotalTime);
        broadcast.putExtra("extra_level", batteryLevel);
        broadcast.putExtra("extra_logical_state", internalState);
        appContext.sendBroadcast(broadcast);
        return internalState;
    }

    //是否处于充电状态
    private boolean isSafeToCharge() {
        return BatteryUtils.isAcCharging(appContext)
                || BatteryUtils.isUsbCharging(appContext);
    }

    //取消通知
    private void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager)
                appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel("xmscenesdk.powersave.notify", 1);
    }


    /**
     * The setting is on only when the stored int is 1; a missing key reads as 0, which is off.
     */
    private boolean isHighTemp() {
        SharedPreferences sharedPreferences = appContext.getSharedPreferences("sys_setting_configuration", Context.MODE_PRIVATE);
        int isHighTempSet = sharedPreferences.getInt("high_temp_key", 0);
        return isHighTempSet == 1;
    }

    /**
     * Allows an alarm when more than two hours (7,200,000 ms) have passed since the last one and
     * canAlarm is set; with no stored time the stored 0 makes the gap large enough.
     */
    private boolean canTriggerAlarm() {
        long now = System.currentTimeMillis();
        long lastAlarmTime = getHighTempAlarmTime();

        return now - lastAlarmTime > 2 * 60 * 60 * 1000 && canAlarm;
    }

    //保存充电结束时间
    private void saveChargeEndTime(long millis) {
        SharedPreferences prefs = appContext.getSharedPreferences("sys_configuration", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("last_charge_end_time", millis);
        editor.apply();
    }

    //充电结束
    private void resetOnChargeEnd() {
        batteryLevel = BatteryUtils.getBatteryLevel(appContext);
        saveChargeEndTime(System.currentTimeMillis());

        if (pendingExcessiveIntent != null) {
            alarmManager.cancel(pendingExcessiveIntent);
        }
        lastLevel = -1;
    }

    private void saveHighTempAlarmTime() {
        highTempAlarmTime = System.currentTimeMillis();
        SharedPreferences prefs = appContext.getSharedPreferences("sys_configuration", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // This key must match the one read in getHighTempAlarmTime character for character.
        editor.putLong("last_high_tiem_alarm_time", highTempAlarmTime);
        editor.apply();
    }

    private long getHighTempAlarmTime() {
        if (highTempAlarmTime == null) {
            SharedPreferences prefs = appContext.getSharedPreferences("sys_configuration", Context.MODE_PRIVATE);
            highTempAlarmTime = prefs.getLong("last_high_tiem_alarm_time", 0);
        }
        return highTempAlarmTime;
    }

    //温度通知接收
    private class PowerStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                int tempInt = BatteryUtils.getBatteryTemperature(context);

                double temp = tempInt / TEMP_SCALE_DIVISOR;
                if (temp >= 40) {
                    boolean on = LockScreenManager.getPreferences().isTempWarnEnabled();
                    if (on) {
                        if (!isHighTemp()) {
                            return;
                        }
                        if (!canTriggerAlarm()) {
                            return;
                        }

                        saveHighTempAlarmTime();
                    } else {
                        canAlarm = true;
                    }
                } else {
                    canAlarm = true;
                }
            }
        }
    }

    //充电状态接收
    private class ChargeStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
                // This value is replaced by the extras below when they are valid; if the level or
                // scale extra is 0 the method returns keeping it.
                batteryLevel = BatteryUtils.getBatteryLevel(context);
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                if (level == 0) {
                    return;
                }
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
                if (scale == 0) {
                    return;
                }
                // Converts to a percentage; level 45 with scale 50 gives 90.
                batteryLevel = level * 100 / scale;
                int temp = BatteryUtils.getBatteryTemperature(context);
                // Acts only when level or temperature changed since the last broadcast, so
                // repeated identical broadcasts are ignored.
                if (lastLevel != batteryLevel || temp != lastTemp) {
                    if (batteryLevel == 100) {
                        handler.sendEmptyMessage(MSG_CHARGE_FULL);
                    }
                    lastTemp = temp;
                    lastLevel = batteryLevel;
                    // An excessive mode set by the ten-hour timer lasts while the device stays
                    // plugged in.
                    if (mode != STATE_EXCESSIVE || !isSafeToCharge()) {
                        computeMode();
                    }
                    broadcastState();
                }
            } else if (action.equals(Intent.ACTION_POWER_CONNECTED)) {
                // computeMode runs before levelAtConnect is updated, so at 100% it still reads the
                // previous connect level.
                batteryLevel = BatteryUtils.getBatteryLevel(context);
                computeMode();
                levelAtConnect = batteryLevel;
                connectTime = SystemClock.elapsedRealtime();
                levelSnapshot = batteryLevel;
                connectLevel = batteryLevel;
                broadcastState();
                // Uses elapsed realtime with wakeup, so the timer counts through sleep;
                // FLAG_CANCEL_CURRENT replaces any earlier alarm intent.
                long when = SystemClock.elapsedRealtime() + ALARM_DELAY_MILLIS;
                Intent broadcast = new Intent("xmscenesdk.powersave.contants.ACTION_PENDING_EXCESSIVE");
                pendingExcessiveIntent = PendingIntent.getBroadcast(appContext, 0,
                        broadcast, PendingIntent.FLAG_CANCEL_CURRENT);
                alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, when, pendingExcessiveIntent);
            } else if (action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
                handler.sendEmptyMessage(MSG_CHARGE_END);
            } else if (action.equals("xmscenesdk.powersave.contants.ACTION_PENDING_EXCESSIVE")) {
                // Excessive mode is applied only if the device is still charging when the ten-hour
                // alarm fires.
                if (isSafeToCharge()) {
                    mode = BatteryPowerMonitor.STATE_EXCESSIVE;
                    estimatedTotalTime = -1;
                    broadcastState();
                }
            } else if (action.equals("xmscenesdk.powersave.constants.ACTION_FORCE_STOP_RINGTONE")) {
            }
        }
    }

    /**
     * Returns false, leaving each message unconsumed by this callback.
     */
    private MessageHandler handler = new MessageHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CANCEL_NOTIFICATION: {
                    cancelNotification();
                }
                break;
                case MSG_CHARGE_END: {
                    resetOnChargeEnd();
                }
                break;
                case MSG_CHARGE_FULL: {
                }
            }
            return false;
        }
    });

}
