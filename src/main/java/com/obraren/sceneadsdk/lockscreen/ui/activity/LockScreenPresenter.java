/*
 * Two-step presenter contract: start begins its work, destroy releases it.
 */
package com.obraren.sceneadsdk.lockscreen.ui.activity;

public interface LockScreenPresenter {
    void start();
    void destroy();
}
