/*
 * Lazily creates one process-wide holder that wires the lock-screen collaborators together, and
 * exposes them through static accessors. The request and event accessors reset their shared
 * builder before returning it. start launches priority loading and then broadcast registration.
 */
package unnamed;

import android.app.Application;

import com.obraren.sceneadsdk.core.SceneAdSdk;

/**
 * @desc: 统一管理[锁屏]模块的网络请求, 获取数据
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class LockScreenManager {

    // Volatile so another thread never sees a partly constructed manager through the
    // double-checked lock.
    private static volatile LockScreenManager sManager;
    private final ConfigRequestBuilder configRequestBuilder;
    private final LockScreenConfig lockScreenConfig;
    private final EventBuilder eventBuilder;
    private final LockScreenControl lockScreenControl;
    private final PreferenceStore preferenceStore;

    // The preference store is created first because the controller takes it as a constructor
    // argument.
    private LockScreenManager() {
        Application application = SceneAdSdk.getApplication();
        preferenceStore = new LockScreenPrefs();
        configRequestBuilder = new ConfigRequester(application);
        lockScreenConfig = new LockScreenController(preferenceStore);
        eventBuilder = new EventStatisticsBuilder();
        lockScreenControl = new LockScreenLauncher();
    }

    public static LockScreenManager getInstance() {
        // The first check skips locking once the instance exists; the second check inside the lock
        // stops two threads from both constructing one.
        if (sManager == null) {
            synchronized (LockScreenManager.class) {
                if (sManager == null) {
                    sManager = new LockScreenManager();
                }
            }
        }
        return sManager;
    }

    // The config starts first, loading the cached priorities and fetching new ones, and only then
    // is listening registered.
    public static void start() {
        getConfig().start();
        getLockScreenControl().register();
    }

    public static PreferenceStore getPreferences() {
        return LockScreenManager.getInstance().preferenceStore;
    }

    public static ConfigRequestBuilder getConfigRequest() {
        // Each call resets and returns the one shared requester, so a caller must finish its chain
        // before the next caller starts.
        return getInstance().configRequestBuilder.newRequest();
    }

    public static LockScreenConfig getConfig() {
        return LockScreenManager.getInstance().lockScreenConfig;
    }

    public static EventBuilder getEventBuilder() {
        // Each call returns the one shared builder with a fresh event.
        return getInstance().eventBuilder.create();
    }

    public static LockScreenControl getLockScreenControl() {
        return LockScreenManager.getInstance().lockScreenControl;
    }
}
