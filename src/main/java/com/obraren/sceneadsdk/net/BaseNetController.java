package com.obraren.sceneadsdk.net;

import android.content.Context;

import com.obraren.sceneadsdk.net.request.RequestBuilder;

/**
 * Base of the SDK's request classes: URLs are the host, the service name and the path.
 */
public abstract class BaseNetController {

    protected final Context mContext;

    protected BaseNetController(Context context) {
        mContext = context == null ? null : context.getApplicationContext();
    }

    protected RequestBuilder newRequestBuilder() {
        return new RequestBuilder();
    }

    protected String getUrl(String path) {
        return NetServerUtils.getHost() + getServiceName() + path;
    }

    protected abstract String getServiceName();
}
