/*
 * Checks InstalledAppRecorder against Robolectric's package manager: recorded package names come
 * back newest first, up to the requested count, and a record whose package is not installed ends
 * the list and is deleted together with every older record.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.obraren.sceneadsdk.core.SceneAdParams;
import com.obraren.sceneadsdk.core.SceneAdSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Install records in the LitePal table. */
@RunWith(RobolectricTestRunner.class)
public class InstalledAppRecorderTest {

    private void install(Application app, String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void recentAppsAreInstalledNewestFirstAndCutAtFirstUninstalled() {
        Application app = RuntimeEnvironment.getApplication();
        SceneAdSdk.init(app, SceneAdParams.builder().build());
        InstalledAppRecorder recorder = InstalledAppRecorder.getInstance();
        assertFalse(recorder.hasInstalledApps());
        install(app, "com.a");
        install(app, "com.c");
        install(app, "com.d");
        // Recorded oldest first, so newest first the order is c, a, c, b, d; the repeated c counts
        // once at its newest place, giving c, a, then b, which is not installed.
        for (String packageName : new String[]{"com.d", "com.b", "com.c", "com.a", "com.c"}) {
            recorder.recordInstalledApp(packageName);
        }

        assertEquals(Arrays.asList("com.c"), recorder.getRecentInstalledApps(1));
        // com.b is not installed: it and the older com.d are deleted
        assertEquals(Arrays.asList("com.c", "com.a"), recorder.getRecentInstalledApps(4));
        // Re-recording d puts it at the front again although its old record was deleted.
        recorder.recordInstalledApp("com.d");
        assertEquals(Arrays.asList("com.d", "com.c", "com.a"), recorder.getRecentInstalledApps(5));

        assertTrue(recorder.hasInstalledApps());
        for (String packageName : new String[]{"com.a", "com.c", "com.d"}) {
            recorder.deleteInstalledApp(packageName);
        }
        assertFalse(recorder.hasInstalledApps());
    }
}
