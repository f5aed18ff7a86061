package unnamed;

import com.android.volley.Request;
import com.obraren.sceneadsdk.core.SceneAdSdk;
import com.obraren.sceneadsdk.jindou_pendant.data.JindouFloatConfig;
import com.obraren.sceneadsdk.log.LogUtils;
import com.obraren.sceneadsdk.net.BaseNetController;
import com.obraren.sceneadsdk.net.ResponseCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * Fetches the pendant's config (daily max clicks, clicks left, coins per video) and posts
 * RemainCountChangeEvent when the clicks left differ from the last fetch.
 */
public final class JindouManager extends BaseNetController {

    static final String PATH_CONFIG = "/api/jindou/floatConfig";

    private static volatile JindouManager sInstance;

    private int coin;
    private int lastRemain = -1;

    private JindouManager() {
        super(SceneAdSdk.getApplication());
    }

    public static JindouManager getInstance() {
        if (sInstance == null) {
            synchronized (JindouManager.class) {
                if (sInstance == null) {
                    sInstance = new JindouManager();
                }
            }
        }
        return sInstance;
    }

    /** GETs the config; the callback (may be null) is called on the main thread. */
    public void fetchConfig(final ResponseCallback callback) {
        newRequestBuilder().url(getUrl(PATH_CONFIG))
                .method(Request.Method.GET)
                .success(response -> {
                    JindouFloatConfig config = new JindouFloatConfig(response.optInt("config"), response.optInt("remain"));
                    coin = response.optInt("coin");
                    int previous = lastRemain;
                    lastRemain = config.getRemain();
                    if (callback != null) {
                        callback.onSuccess(config);
                    }
                    if (previous != -1 && previous != lastRemain) {
                        EventBus.getDefault().post(new RemainCountChangeEvent(lastRemain));
                    }
                })
                .fail(error -> {
                    LogUtils.logw(JindouManager.class.getSimpleName(), String.valueOf(error));
                    if (callback != null) {
                        callback.onFail(String.valueOf(error));
                    }
                })
                .build()
                .request();
    }

    /** Coins a video gives, from the last fetched config (0 before one). */
    public int getCoin() {
        return coin;
    }

    @Override
    protected String getServiceName() {
        return "scenead_activity_service";
    }
}
