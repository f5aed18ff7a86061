/*
 * Fluent one-shot permission request. request() takes the names, denied() and result() attach
 * optional callbacks, and start() registers a fresh launcher on the activity's result registry and
 * launches it. When the answer arrives, the launcher is unregistered and onResult sorts the
 * requested names into denied ones and the rest.
 */
package com.tornetra.animal_elimination.utils;

import android.app.Activity;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 运行时权限申请：全部允许时回调 result(true)；有被拒绝的先交给 denied 回调，再回调 result(false)
 */
public final class PermissionRequester {

    /** 申请结果 */
    public interface ResultCallback {
        void onResult(boolean allGranted);
    }

    /**
     * Shared across instances, so each registration gets a unique key such as permission_1,
     * permission_2.
     */
    private static int sRequestCount;

    private final String[] mPermissions;
    private PermissionDeniedCallback mDeniedCallback;
    private ResultCallback mResultCallback;

    private PermissionRequester(String[] permissions) {
        mPermissions = permissions;
    }

    public static PermissionRequester request(String... permissions) {
        return new PermissionRequester(permissions);
    }

    public PermissionRequester denied(PermissionDeniedCallback callback) {
        mDeniedCallback = callback;
        return this;
    }

    public PermissionRequester result(ResultCallback callback) {
        mResultCallback = callback;
        return this;
    }

    public void start(final Activity activity) {
        // One-slot array so the lambda can reach the launcher it was registered with; it is filled
        // before launch.
        final ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher<?>[1];
        // The activity must be a ComponentActivity, or the cast throws.
        ActivityResultLauncher<String[]> permissionLauncher = ((ComponentActivity) activity).getActivityResultRegistry()
                .register("permission_" + (++sRequestCount), new ActivityResultContracts.RequestMultiplePermissions(),
                        (Map<String, Boolean> grants) -> {
                            // Unregistering frees the key; every start() registers anew.
                            launcher[0].unregister();
                            onResult(activity, grants);
                        });
        launcher[0] = permissionLauncher;
        permissionLauncher.launch(mPermissions);
    }

    private void onResult(Activity activity, Map<String, Boolean> grants) {
        List<String> denied = new ArrayList<>();
        for (String permission : mPermissions) {
            // A permission missing from the map counts as denied, and a name requested twice is
            // listed twice.
            if (!Boolean.TRUE.equals(grants.get(permission))) {
                denied.add(permission);
            }
        }
        // The denied callback runs before the result callback, and only when something was denied.
        if (!denied.isEmpty() && mDeniedCallback != null) {
            mDeniedCallback.onDenied(denied.toArray(new String[0]), activity);
        }
        if (mResultCallback != null) {
            mResultCallback.onResult(denied.isEmpty());
        }
    }
}
