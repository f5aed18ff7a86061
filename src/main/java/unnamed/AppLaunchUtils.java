/*
 * Wraps PackageManager lookups and activity starts so that a failure becomes a default value or a
 * log line instead of an exception. Every launch helper builds an Intent and hands it to
 * startActivity, which holds the null checks, the task flag and the catch.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

import com.obraren.sceneadsdk.log.LogUtils;

/**
 * Install facts and activity starts that never throw.
 */
public final class AppLaunchUtils {

    private static final String TAG = AppLaunchUtils.class.getSimpleName();

    private AppLaunchUtils() {
    }

    /** First install time of this app in ms; 0 when unknown. */
    public static long getInstallTime(Context context) {
        if (context == null) {
            return 0L;
        }
        try {
            // Flag 0 asks for basic package info only; a lookup that fails throws, and the catch
            // below turns that into 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (Exception e) {
            LogUtils.loge(TAG, e);
            return 0L;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }
        try {
            // The returned info is unused: reaching the next line without an exception is what
            // shows the package exists.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void launchIntent(Context context, Intent intent) {
        startActivity(context, intent);
    }

    /** Starts the intent (a new task outside an activity); errors are logged. */
    public static void startActivity(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        try {
            if (!(context instanceof Activity)) {
                // Starting an activity from a non-activity context such as the application needs a
                // new task; the flag is added to the caller's own intent object.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.loge(TAG, e);
        }
    }

    /** Opens the dialer. */
    public static void launchPhoneCall(Context context) {
        startActivity(context, new Intent(Intent.ACTION_DIAL));
    }

    /** Opens the camera. */
    public static void launchCamera(Context context) {
        startActivity(context, new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA));
    }
}
