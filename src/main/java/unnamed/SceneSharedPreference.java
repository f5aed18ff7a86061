package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的本地存储: the downloaded app key pairs, a JSON object {adSource: base64 RSA ciphertext}.
 */
public final class SceneSharedPreference {

    private static final String FILE_NAME = "scenesdk_app_keys";
    private static final String KEY_APP_KEY_PAIRS = "app_key_pairs";

    private final SharedPreferences mPreferences;

    private SceneSharedPreference(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** A view of the application's store (the platform caches the file itself). */
    public static SceneSharedPreference getInstance(Context context) {
        return new SceneSharedPreference(context);
    }

    /** The stored pairs, or null when none were stored. */
    public String getAppKeyPairs() {
        return mPreferences.getString(KEY_APP_KEY_PAIRS, null);
    }

    public void setAppKeyPairs(String pairs) {
        mPreferences.edit().putString(KEY_APP_KEY_PAIRS, pairs).apply();
    }
}
