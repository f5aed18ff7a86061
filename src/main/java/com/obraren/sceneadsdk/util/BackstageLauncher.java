package com.obraren.sceneadsdk.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.obraren.sceneadsdk.log.LogUtils;

/**
 * Starts SDK pages while the app is in the background.
 */
public final class BackstageLauncher {

    private static final String TAG = BackstageLauncher.class.getSimpleName();

    private BackstageLauncher() {
    }

    /** On screen-on: through a PendingIntent, which the system lets start from the background. */
    public static void showScreenOn(Context context, Intent intent) {
        try {
            PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE).send();
        } catch (Exception e) {
            LogUtils.loge(TAG, e);
            start(context, intent);
        }
    }

    /** From outside the app's own pages: a direct start in a new task. */
    public static void showOutsider(Context context, Intent intent) {
        start(context, intent);
    }

    /** After the user unlocked the device. */
    public static void showUserPresent(Context context, Intent intent) {
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.loge(TAG, e);
        }
    }
}
