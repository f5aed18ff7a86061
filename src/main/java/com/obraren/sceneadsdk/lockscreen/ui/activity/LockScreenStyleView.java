/*
 * View contract for receiving the chosen style number to render.
 */
package com.obraren.sceneadsdk.lockscreen.ui.activity;

public interface LockScreenStyleView {
    void showFragment(int style);

}
