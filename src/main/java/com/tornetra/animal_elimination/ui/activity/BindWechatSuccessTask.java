/*
 * Wraps one call to the activity's bind-success handler as a Runnable that can be queued
 * elsewhere; the activity stays referenced until the task runs.
 */
package com.tornetra.animal_elimination.ui.activity;

import org.cocos2dx.javascript.AppActivity;

/**
 * 微信绑定成功后告诉游戏（在游戏线程上运行）
 */
public class BindWechatSuccessTask implements Runnable {

    private final AppActivity mAppActivity;

    public BindWechatSuccessTask(AppActivity appActivity) {
        mAppActivity = appActivity;
    }

    @Override
    public void run() {
        mAppActivity.bindWechatSuccess();
    }
}
