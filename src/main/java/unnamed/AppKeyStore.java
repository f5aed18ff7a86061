package unnamed;

import com.obraren.sceneadsdk.core.SceneAdParams;
import com.obraren.sceneadsdk.core.SceneAdSdk;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 各广告源的 appkey 表: the live key map of the SDK's params.
 */
public final class AppKeyStore {

    private static final AppKeyStore INSTANCE = new AppKeyStore();

    private AppKeyStore() {
    }

    public static AppKeyStore getInstance() {
        return INSTANCE;
    }

    /** The params' map (never null: empty before init or when the params hold none). */
    public Map<String, List<String>> getAppKeys() {
        SceneAdParams params = SceneAdSdk.getParams();
        Map<String, List<String>> keys = params == null ? null : params.getMAppKeys();
        return keys != null ? keys : Collections.<String, List<String>>emptyMap();
    }
}
