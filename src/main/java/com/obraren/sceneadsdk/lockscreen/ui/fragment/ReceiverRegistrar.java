/*
 * Pairs broadcast registration with unregistration against a Context, in that order.
 */
package com.obraren.sceneadsdk.lockscreen.ui.fragment;

import android.content.Context;

/**
 * 注册和注销广播
 */
interface ReceiverRegistrar {
    void registerReceivers(Context context);
    void unregisterReceivers(Context context);
}
