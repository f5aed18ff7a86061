/*
 * Stand-in for com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper (Sensors Analytics
 * auto-track hooks, not served): the called hooks, as no-ops.
 */
package com.sensorsdata.analytics.android.sdk;

import android.content.DialogInterface;
import android.view.View;

public class SensorsDataAutoTrackHelper {

    public static void trackViewOnClick(View view) {
    }

    public static void trackDialog(DialogInterface dialog, int which) {
    }
}
