/*
 * Fetches the SDK config over the network, parses it with fastjson into a ConfigBean, and stores
 * the raw JSON text in the scenesdk_config preferences so getConfigBean can rebuild it later,
 * across restarts. loadConfig is the only writer; a successful load saves the text, posts
 * ConfigUpdateEvent and then calls the callback, while a parse or network failure leaves the
 * stored config untouched.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.config.data.ConfigBean;
import com.obraren.sceneadsdk.log.LogUtils;
import com.obraren.sceneadsdk.net.ResponseCallback;
import com.obraren.sceneadsdk.util.PrefsHelper;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Loads the SDK config from sdkConfig and keeps the last one in preferences.
 */
public final class ConfigLoader {

    private static final String TAG = ConfigLoader.class.getSimpleName();
    private static final String KEY_CONFIG = "sdk_config";

    private static ConfigLoader sInstance;

    private final Context context;
    private final PrefsHelper prefs;

    private ConfigLoader(Context context) {
        this.context = context;
        this.prefs = new PrefsHelper(context, "scenesdk_config");
    }

    public static synchronized ConfigLoader getInstance(Context context) {
        Context app = context.getApplicationContext();
        // One loader per application context; if the caller's application context differs from the
        // stored one, a fresh loader replaces it.
        if (sInstance == null || sInstance.context != app) {
            sInstance = new ConfigLoader(app);
        }
        return sInstance;
    }

    /** The last config loaded, also from an earlier run; null if none. */
    public ConfigBean getConfigBean() {
        // No in-memory cache: every call reads and parses the stored text again, so an empty or
        // unparsable value yields null.
        String json = prefs.getString(KEY_CONFIG);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, ConfigBean.class);
        } catch (Exception e) {
            LogUtils.loge(TAG, e);
            return null;
        }
    }

    /**
     * Requests the config; on success stores it, posts ConfigUpdateEvent(1) and calls
     * cb.onSuccess(bean), else cb.onFail; both on the main thread. cb may be null.
     */
    public void loadConfig(final ResponseCallback cb) {
        // Each load builds a new requester; overlapping loads are not merged, and the last
        // response to arrive is the one kept.
        new ConfigRequester(context).newRequest()
                .setListener(new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        ConfigBean bean;
                        try {
                            // Parsing happens before anything is saved, so a response fastjson
                            // cannot map goes to onFail and never overwrites the previous config.
                            bean = JSON.parseObject(response.toString(), ConfigBean.class);
                        } catch (Exception e) {
                            LogUtils.loge(TAG, e);
                            if (cb != null) {
                                cb.onFail(String.valueOf(e.getMessage()));
                            }
                            return;
                        }
                        // The raw response text is stored rather than the bean, so getConfigBean
                        // repeats the same parse.
                        prefs.putString(KEY_CONFIG, response.toString());
                        EventBus.getDefault().post(new ConfigUpdateEvent(1, bean));
                        if (cb != null) {
                            cb.onSuccess(bean);
                        }
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtils.loge(TAG, error);
                        if (cb != null) {
                            cb.onFail(String.valueOf(error));
                        }
                    }
                })
                .requestSdkConfig();
    }
}
