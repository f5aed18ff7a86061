package com.obraren.sceneadsdk.news.home.data;

/**
 * 资讯首页数据, 只用作加载成功的标记
 */
public class NewsHomeDataBean {
}
