package unnamed;

import android.content.Context;
import android.os.PowerManager;

public class PowerSaveUtils {

    /**
     * May block on a system call; EnduranceMonitor calls it off the main thread.
     */
    public static boolean isPowerSaveOn(Context context) {
        PowerManager manager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return manager != null && manager.isPowerSaveMode();
    }
}
