/*
 * Reports whether airplane mode is on by reading the system setting; a missing value defaults to
 * 0, so only a stored 1 counts as on.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;

/**
 * 判断是否开启飞行模式的工具类
 */

public class AirplaneModeUtils {

    /**
     * 是否开启飞行模式
     *
     * @return 飞行模式
     */
    public static boolean isAirplaneModeOn(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
    }

}
