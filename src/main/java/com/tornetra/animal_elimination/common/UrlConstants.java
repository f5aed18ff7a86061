/*
 * Builds the server base address and the agreement page URLs from it.
 */
package com.tornetra.animal_elimination.common;

import com.tornetra.animal_elimination.AppContext;
import com.tornetra.animal_elimination.R;

/**
 * 服务端地址：与 SDK 的 NetServerUtils.getHost() 同一个设置（系统属性 server.host，否则 R.string.server_host）
 */
public final class UrlConstants {

    private UrlConstants() {
    }

    /** 以 "/" 结尾的服务端地址 */
    public static String host() {
        String host = System.getProperty("server.host");
        // An empty property counts as unset; the fallback resource needs the application instance.
        if (host == null || host.isEmpty()) {
            host = AppContext.getInstance().getString(R.string.server_host);
        }
        // The trailing slash is added only when missing: "H" and "H/" both give "H/".
        return host.endsWith("/") ? host : host + "/";
    }

    public static String privacyPolicyUrl() {
        return host() + "callshow-account/agreement/privacy.html";
    }

    public static String userAgreementUrl() {
        return host() + "callshow-account/agreement/user.html";
    }
}
