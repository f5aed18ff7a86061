/*
 * Reads the sticky battery broadcast once per call and maps its status and plug extras to one of
 * three codes.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * The charge type: TYPE_AC or TYPE_USB (any other charger) while charging, else TYPE_NONE.
 */
public class ChargeStatusUtils {

    public static final int TYPE_NONE = 10;
    public static final int TYPE_AC = 11;
    public static final int TYPE_USB = 12;

    public static int getChargeType(Context context) {
        Intent battery;
        try {
            // A null receiver registers nothing and just returns the last sticky battery intent,
            // or null.
            battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        } catch (Exception e) {
            return TYPE_NONE;
        }
        // A full, discharging or missing status gives TYPE_NONE even when a charger is plugged in.
        if (battery == null || battery.getIntExtra(BatteryManager.EXTRA_STATUS, 0) != BatteryManager.BATTERY_STATUS_CHARGING) {
            return TYPE_NONE;
        }
        return battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) == BatteryManager.BATTERY_PLUGGED_AC ? TYPE_AC : TYPE_USB;
    }
}
