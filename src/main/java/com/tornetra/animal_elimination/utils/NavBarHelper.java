/*
 * Adds navigation-hiding flags to the window's decor view.
 */
package com.tornetra.animal_elimination.utils;

import android.app.Activity;
import android.view.View;

/**
 * 隐藏底部虚拟按键
 */
public final class NavBarHelper {

    private NavBarHelper() {
    }

    public static void hideVirtualButton(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // Existing flags are kept by OR-ing; the sticky immersive flag lets a swipe reveal the bar
        // briefly before it hides again.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }
}
