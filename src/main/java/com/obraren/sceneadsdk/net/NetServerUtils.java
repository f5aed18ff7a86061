package com.obraren.sceneadsdk.net;

import android.app.Application;
import android.text.TextUtils;

import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.core.SceneAdSdk;

/**
 * Base URL of the SDK's backends: the system property server.host if set, else the app's
 * string resource server_host; it always ends in "/".
 */
public final class NetServerUtils {

    private NetServerUtils() {
    }

    public static String getHost() {
        String host = System.getProperty("server.host");
        if (TextUtils.isEmpty(host)) {
            Application application = SceneAdSdk.getApplication();
            host = application == null ? "" : application.getString(R.string.server_host);
        }
        return host.endsWith("/") ? host : host + "/";
    }
}
