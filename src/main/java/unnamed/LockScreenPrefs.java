/*
 * Stores the lock screen switches, style values, priority data and click times in three preference
 * files: one for general SDK flags, one for earn-related switches and one holding only the
 * priority string. Each setter writes a single key and its getter reads the same key, and the
 * boolean reads have fixed defaults. Click times are kept together as one JSON object keyed by the
 * caller's key, so saving reads, updates and rewrites that whole string.
 */
package unnamed;

import android.app.Application;
import android.text.TextUtils;

import com.obraren.sceneadsdk.core.SceneAdSdk;
import com.obraren.sceneadsdk.log.LogUtils;
import com.obraren.sceneadsdk.util.PrefsHelper;

import org.json.JSONObject;

/**
 * SharedPreferences storage for lock screen data (e.g. priority data)
 */
final class LockScreenPrefs implements PreferenceStore {

    private static final String PRIORITY_KEY = "sp_lock_priority";

    private final PrefsHelper otherPrefs;
    private final PrefsHelper earnPrefs;
    private final PrefsHelper lockPriorityPrefs;

    public LockScreenPrefs() {
        Application application = SceneAdSdk.getApplication();
        otherPrefs = new PrefsHelper(application, "scenesdkother");
        earnPrefs = new PrefsHelper(application, "preference_earn");
        lockPriorityPrefs = new PrefsHelper(application, PRIORITY_KEY);
    }

    @Override
    public void setLockScreenOpen(boolean open) {
        // The user's lock screen switch is stored under "key_shown_charge_screen" in the earn
        // file, and reads default to true when it was never written.
        earnPrefs.putBoolean("key_shown_charge_screen", open);
    }

    @Override
    public boolean isLockScreenOpen() {
        return earnPrefs.getBooleanWithDefault("key_shown_charge_screen", true);
    }

    @Override
    public void setLockScreenCanShow(boolean canShow) {
        otherPrefs.putBoolean("adSdkCanShowLockScreen", canShow);
    }

    @Override
    public boolean isLockScreenCanShow() {
        // The app switch defaults to false, so the lock screen stays off for display until true is
        // stored.
        return otherPrefs.getBooleanWithDefault("adSdkCanShowLockScreen", false);
    }

    @Override
    public void setShowLockWelfareEntrance(boolean show) {
        otherPrefs.putBoolean("adSdkShowLockWelfareEntrance", show);
    }

    @Override
    public boolean isShowLockWelfareEntrance() {
        // The welfare entrance defaults to shown.
        return otherPrefs.getBooleanWithDefault("adSdkShowLockWelfareEntrance", true);
    }

    @Override
    public void setLockScreenStyle(int style) {
        // setLockScreenStyle and getLockScreenStyle share the key "adSdkLockAdStyle", so they must
        // change together.
        otherPrefs.putInt("adSdkLockAdStyle", style);
    }

    @Override
    public int getLockScreenStyle() {
        return otherPrefs.getInt("adSdkLockAdStyle");
    }

    @Override
    public void setLockScreenArticle(int article) {
        // setLockScreenArticle and getLockScreenArticle share the key "adSdkLockAdShowNews".
        otherPrefs.putInt("adSdkLockAdShowNews", article);
    }

    @Override
    public int getLockScreenArticle() {
        return otherPrefs.getInt("adSdkLockAdShowNews");
    }

    @Override
    public void setPriorityData(String data) {
        // setPriorityData and getPriorityData share the same file and key.
        lockPriorityPrefs.putString(PRIORITY_KEY, data);
    }

    @Override
    public String getPriorityData() {
        return lockPriorityPrefs.getString(PRIORITY_KEY);
    }

    @Override
    public void saveClickTime(String key) {
        try {
            // Each key keeps its own time: after storing "a" then "b", both can be read.
            String json = otherPrefs.getString("lock_extra_display_click_time");
            // An empty or absent stored string starts a new object. A stored string that fails to
            // parse throws and is logged, and the stored value is left unchanged.
            JSONObject object = TextUtils.isEmpty(json) ? new JSONObject() : new JSONObject(json);
            object.put(key, System.currentTimeMillis());
            otherPrefs.putString("lock_extra_display_click_time", (object.toString()));
        } catch (Exception e) {
            LogUtils.logd(LockScreenPrefs.class.getSimpleName(), "saveClickTime".concat(e.getMessage()));
        }
    }

    @Override
    public long getClickTime(String key) {
        String json = otherPrefs.getString("lock_extra_display_click_time");
        // With no stored times at all the result is 0, the same as for an unknown key.
        if (TextUtils.isEmpty(json)) {
            return 0L;
        }
        try {
            JSONObject object = new JSONObject(json);
            // optLong yields 0 for a key not in the object. A parse failure also yields 0.
            return object.optLong(key);
        } catch (Exception e) {
            LogUtils.logd(LockScreenPrefs.class.getSimpleName(), "getClickTime".concat(e.getMessage()));
            return 0L;
        }
    }

    @Override
    public void setTempWarnEnabled(boolean enabled) {
        earnPrefs.putBoolean("key_temp_warn", enabled);
    }

    @Override
    public boolean isTempWarnEnabled() {
        // Temperature warnings default to on when never set.
        return earnPrefs.getBooleanWithDefault("key_temp_warn", true);
    }
}
