/*
 * Registers two broadcast receivers that keep the shared lock screen config and a
 * BaseLockScreenView up to date. The first receiver handles screen on and off and calls onShow
 * when the screen turns on. The second handles plug and unplug, battery changes and the minute
 * tick. It writes the charging state and battery level into LockScreenManager's config, then asks
 * the view to redraw its battery or time. registerReceivers must run before unregisterReceivers,
 * with the same context. The view may be null, in which case only the config is updated.
 */
package com.obraren.sceneadsdk.lockscreen.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.text.TextUtils;

import com.obraren.sceneadsdk.lockscreen.ui.view.BaseLockScreenView;

import unnamed.LockScreenManager;

/**
 * 监听屏幕锁屏广播
 */
class ScreenReceiverRegistrar implements ReceiverRegistrar {

    private BroadcastReceiver batteryReceiver;
    private BroadcastReceiver screenReceiver;
    /**
     * Fixed at construction and may be null; every view call below checks for null first.
     */
    private final BaseLockScreenView lockScreenView;

    ScreenReceiverRegistrar(BaseLockScreenView lockScreenView) {
        this.lockScreenView = lockScreenView;
    }

    @Override
    public void registerReceivers(Context context) {
        // 注册Screen广播
        screenReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (TextUtils.isEmpty(intent.getAction())) {
                    return;
                }
                // Screen off leads to no action here; only screen on reaches the view.
                if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                    if (lockScreenView != null) {
                        lockScreenView.onShow();
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        // Registered on the caller's context, so unregisterReceivers must be given that same
        // context to remove it.
        context.registerReceiver(screenReceiver, intentFilter);

        // 注册Battery广播
        batteryReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction() == null) {
                    return;
                }
                switch (intent.getAction()) {
                    // Only the config flag changes here; the view is not refreshed on plug-in.
                    case Intent.ACTION_POWER_CONNECTED:
                        // 插入充电线
                        LockScreenManager.getConfig().setCharging(true);
                        break;
                    case Intent.ACTION_POWER_DISCONNECTED:
                        // 拔掉充电线
                        LockScreenManager.getConfig().setCharging(false);
                        // Redraws just the icon, which uses the view's last copied battery level.
                        if (lockScreenView != null) {
                            lockScreenView.refreshBatteryIcon();
                        }
                        break;
                    case Intent.ACTION_BATTERY_CHANGED:
                        // 监听battery变化
                        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                        // Both charging and full count as charging, so a full battery still on the
                        // cable keeps the charging icon; a missing extra reads as -1 and counts as
                        // not charging.
                        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
                                || status == BatteryManager.BATTERY_STATUS_FULL;
                        LockScreenManager.getConfig().setCharging(isCharging);
                        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                        // Defaults to 0 for level and 100 for scale when the extras are missing.
                        // The float cast keeps the fraction: level 45 and scale 100 give a ratio
                        // of 0.45, where integer division would give 0. The ratio is only
                        // rewritten when the level differs from the stored one.
                        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                        if (LockScreenManager.getConfig().getBatteryLevel() != level) {
                            LockScreenManager.getConfig().setBatteryLevel(level);
                            LockScreenManager.getConfig().setBatteryRatio((float) level / scale);
                        }
                        if (lockScreenView != null) {
                            // The view is refreshed on every battery change, even when the level
                            // is unchanged, so the icon follows the charging status.
                            lockScreenView.refreshBattery();
                        }
                        break;
                    case Intent.ACTION_TIME_TICK:
                        // 时间变化（每分钟广播一次）
                        if (lockScreenView != null) {
                            // The minute tick keeps the clock text current without a timer.
                            lockScreenView.refreshTime();
                        }
                        break;

                    default:
                        break;
                }
            }
        };
        IntentFilter batteryFilter = new IntentFilter();
        batteryFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        batteryFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        batteryFilter.addAction(Intent.ACTION_TIME_TICK);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so this registration delivers the latest
        // battery state at once and fills the config straight away.
        context.registerReceiver(batteryReceiver, batteryFilter);

    }

    @Override
    public void unregisterReceivers(Context context) {
        // A null context returns without unregistering; receivers never created are skipped.
        if (context == null) {
            return;
        }
        if (batteryReceiver != null) {
            context.unregisterReceiver(batteryReceiver);
        }
        if (screenReceiver != null) {
            context.unregisterReceiver(screenReceiver);
        }
    }
}
