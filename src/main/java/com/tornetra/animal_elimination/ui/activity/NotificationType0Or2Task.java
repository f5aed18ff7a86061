/*
 * Wraps one call to the activity's type 0/2 notification handler as a Runnable that can be queued
 * elsewhere; the activity stays referenced until it runs.
 */
package com.tornetra.animal_elimination.ui.activity;

import org.cocos2dx.javascript.AppActivity;

/**
 * 点击 0/2 类通知后告诉游戏（在游戏线程上运行）
 */
public class NotificationType0Or2Task implements Runnable {

    private final AppActivity mAppActivity;

    public NotificationType0Or2Task(AppActivity appActivity) {
        mAppActivity = appActivity;
    }

    @Override
    public void run() {
        mAppActivity.onNotificationType0Or2();
    }
}
