/*
 * Lets an activity's window lay out into the short-edge display cutout on API 28 and later; a null
 * activity or an older system leaves the window unchanged.
 */
package com.obraren.sceneadsdk.util;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/**
 * Lets a full-screen window draw into the display cutout.
 */
public class NotchUtils {

    public static void applyNotchMode(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        activity.getWindow().setAttributes(lp);
    }
}
