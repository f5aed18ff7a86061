/*
 * Reports whether the Bluetooth adapter is enabled; a missing manager or adapter, or any exception
 * from the lookup, gives false.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

public class BluetoothUtils {

    public static boolean isBluetoothOn(Context context) {
        try {
            // A null context throws here and also ends in false.
            BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
            return adapter != null && adapter.isEnabled();
        } catch (Exception e) {
            // no permission or no adapter
            return false;
        }
    }
}
