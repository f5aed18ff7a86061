/*
 * Wraps one call to the activity's type 3/4 notification handler as a Runnable that can be queued
 * elsewhere; the activity stays referenced until it runs.
 */
package com.tornetra.animal_elimination.ui.activity;

import org.cocos2dx.javascript.AppActivity;

/**
 * 点击 3/4 类通知后告诉游戏（在游戏线程上运行）
 */
public class NotificationType3Or4Task implements Runnable {

    private final AppActivity mAppActivity;

    public NotificationType3Or4Task(AppActivity appActivity) {
        mAppActivity = appActivity;
    }

    @Override
    public void run() {
        mAppActivity.onNotificationType3Or4();
    }
}
