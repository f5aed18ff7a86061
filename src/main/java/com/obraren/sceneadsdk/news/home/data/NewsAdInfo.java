/*
 * Holds one ad's jump protocol string, reached only through its getter and setter.
 */
package com.obraren.sceneadsdk.news.home.data;

/**
 * 资讯列表中渠道广告的信息, 点击时打开它的跳转协议
 */
public class NewsAdInfo {

    private String skipProtocol;

    public String getSkipProtocol() {
        return skipProtocol;
    }

    public void setSkipProtocol(String skipProtocol) {
        this.skipProtocol = skipProtocol;
    }
}
