/*
 * Reports whether the activity manager lists a running service whose class simple name equals the
 * given name.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 判断本应用的服务是否在运行
 */
public final class ServiceChecker {

    private ServiceChecker() {
    }

    public static boolean isServiceRunning(Context context, String simpleName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            String className = info.service.getClassName();
            // Only the text after the last dot is compared, so "a.b.FooService" matches
            // "FooService". A name with no dot gives lastIndexOf −1, and the whole name is then
            // compared.
            if (className.substring(className.lastIndexOf('.') + 1).equals(simpleName)) {
                return true;
            }
        }
        return false;
    }
}
