package unnamed;

import android.content.Context;

import com.obraren.sceneadsdk.lockscreen.utils.BatteryUtils;

/**
 * Whether a charger is plugged in, from the last battery broadcast.
 */
public class PlugStateUtils {

    public static boolean isAcConnected(Context context) {
        return BatteryUtils.isAcCharging(context);
    }

    public static boolean isUsbConnected(Context context) {
        return BatteryUtils.isUsbCharging(context);
    }
}
