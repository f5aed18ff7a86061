package com.obraren.sceneadsdk.boot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver for ACTION_CLOSE_SYSTEM_DIALOGS (home and recent-apps keys); subclasses act on it.
 */
public class HomeWatcherReceiver extends BroadcastReceiver {

    public HomeWatcherReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
