/*
 * Reports whether the GPS provider is enabled; no LocationManager, or any exception such as from a
 * null context, gives false.
 */
package unnamed;

import android.content.Context;
import android.location.LocationManager;

public class GpsUtils {

    public static boolean isGpsOn(Context context) {
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            return false;
        }
    }
}
