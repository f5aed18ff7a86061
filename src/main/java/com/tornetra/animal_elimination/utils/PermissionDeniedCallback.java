/*
 * Abstract hook that receives only the denied permissions and the activity that asked for them.
 */
package com.tornetra.animal_elimination.utils;

import android.app.Activity;

/**
 * 有权限被拒绝时的回调
 */
public abstract class PermissionDeniedCallback {

    public PermissionDeniedCallback() {
    }

    public abstract void onDenied(String[] permissions, Activity activity);
}
