/*
 * View contract for closing when outranked and supplying a Context.
 */
package com.obraren.sceneadsdk.lockscreen.ui.activity;

import android.content.Context;

public interface LockScreenView {
    void onHighPriorityLockStart();
    Context context();
}
