/*
 * Declares a chained request builder. newRequest starts a fresh request, the setters return the
 * same builder so calls can be chained, and one void method finally sends the request to its
 * endpoint.
 */
package unnamed;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * @desc: 与锁屏模块进行对接的类， 实现该类的接口
 */
public interface ConfigRequestBuilder {

    /**
     * Call this first: the setters and senders act on the state that this method creates.
     */
    ConfigRequestBuilder newRequest();

    ConfigRequestBuilder setErrorListener(Response.ErrorListener errorListener);

    ConfigRequestBuilder setListener(Response.Listener<JSONObject> listener);

    ConfigRequestBuilder setOpenAd(boolean isOpenAd);

    void requestPriority();


    /**
     * 显示状态改变接口
     * 接口地址为/api/lockScreenAd/modifyStatus
     */
    void modifyStatus();

    void requestSdkConfig();

    /**
     * 获取 drink 配置
     */
    void requestDrinkConfig();
}
