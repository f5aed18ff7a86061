package com.obraren.sceneadsdk.util.graphics;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * Status and navigation bar look.
 */
public class StatusBarUtils {

    /**
     * @param lightMode  dark status-bar icons on a light background
     * @param statusColor status bar colour, -1 = unchanged
     * @param navColor    navigation bar colour, -1 = unchanged
     */
    public static void setStatusBarStyle(Activity activity, boolean lightMode, int statusColor, int navColor) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (statusColor != -1) {
            window.setStatusBarColor(statusColor);
        }
        if (navColor != -1) {
            window.setNavigationBarColor(navColor);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            if (lightMode) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }
}
