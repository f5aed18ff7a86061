/*
 * Sends the lock-screen configuration HTTP requests through the base network controller.
 * newRequest resets a JSON params object and a RequestBuilder. The setters fill these in, and one
 * send method sets the URL and HTTP method, then builds and fires the request. LockScreenManager
 * holds one instance, so every newRequest replaces the fields left by the previous request.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.obraren.sceneadsdk.log.LogUtils;
import com.obraren.sceneadsdk.net.BaseNetController;
import com.obraren.sceneadsdk.net.NetServerUtils;
import com.obraren.sceneadsdk.net.request.RequestBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc: 锁屏模块 网络请求
 */

final class ConfigRequester extends BaseNetController implements ConfigRequestBuilder {

    /**
     * Null until newRequest runs; every setter and sender dereferences it.
     */
    private RequestBuilder requestBuilder;

    /**
     * Body sent by the priority, modifyStatus and sdkConfig requests; only setOpenAd adds to it.
     */
    private JSONObject params;

    ConfigRequester(Context context) {
        super(context);
    }

    @Override
    public ConfigRequestBuilder newRequest() {
        // Fresh params on each call, so values from an earlier request never carry over.
        this.params = new JSONObject();
        this.requestBuilder = newRequestBuilder();
        return this;
    }

    @Override
    public ConfigRequestBuilder setOpenAd(boolean openAd) {
        try {
            params.put("openAd", openAd);
        } catch (JSONException e) {
            LogUtils.loge(ConfigRequester.class.getSimpleName(), e);
        }
        return this;
    }

    @Override
    public ConfigRequestBuilder setListener(Response.Listener<JSONObject> listener) {
        // Needs newRequest to have run first; the Volley success callback receives the parsed JSON
        // response.
        requestBuilder.success(listener);
        return this;
    }

    @Override
    public ConfigRequestBuilder setErrorListener(Response.ErrorListener errorListener) {
        requestBuilder.fail(errorListener);
        return this;
    }

    @Override
    public void requestPriority() {
        // GET to the priority path, resolved through the base controller's getUrl, with params
        // attached as JSON.
        String url = getUrl(PATH_PRIORITY);
        requestBuilder.url(url)
                .json(params)
                .method(Request.Method.GET)
                .build()
                .request();
    }

    @Override
    public void modifyStatus() {
        // The same pattern as requestPriority, but sent as a POST.
        String url = getUrl(PATH_MODIFY_STATUS);
        requestBuilder.url(url)
                .json(params)
                .method(Request.Method.POST)
                .build()
                .request();
    }

    @Override
    public void requestSdkConfig() {
        // This path is written inline instead of in a constant, but it is resolved through getUrl
        // like the others.
        String url = getUrl("/api/sdkConfig/");
        requestBuilder.url(url)
                .json(params)
                .method(Request.Method.GET)
                .build()
                .request();
    }

    @Override
    public void requestDrinkConfig() {
        // Unlike the other senders, the URL is the raw host plus the drink path, without getUrl,
        // and no params body is attached.
        String url = NetServerUtils.getHost() + PATH_DRINK_CONFIG;
        requestBuilder.url(url)
                .method(Request.Method.GET)
                .build()
                .request();
    }

    private static final String PATH_PRIORITY = "/api/lockScreenAd/priority";

    private static final String PATH_MODIFY_STATUS = "/api/lockScreenAd/modifyStatus";

    private static final String PATH_DRINK_CONFIG = "scenead_activity_service/api/ad/drink/config";

    /**
     * Overrides the base controller's service name for this requester.
     */
    @Override
    protected String getServiceName() {
        return "scenead_core_service";
    }
}
