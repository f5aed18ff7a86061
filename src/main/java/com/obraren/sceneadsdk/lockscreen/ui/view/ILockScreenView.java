/*
 * Callbacks a lock screen view can receive for start, show, hide, scrolling, time and battery
 * refreshes; each one defaults to doing nothing.
 */
package com.obraren.sceneadsdk.lockscreen.ui.view;

/**
 * 锁屏View的回调接口
 */
public interface ILockScreenView {
    default void onStart() {

    }

    default void refreshBattery() {

    }

    default void onShow() {

    }

    default void onHide() {

    }

    default void refreshTime() {

    }

    /**
     * 设置滚动是否可用
     */
    default void setScrollEnable(boolean scrollEnable) {

    }

    default void refreshBatteryIcon() {

    }
}
