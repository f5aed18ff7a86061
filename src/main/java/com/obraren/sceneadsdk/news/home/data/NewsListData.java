/*
 * Plain data holders for one page of the news list. NewsListData wraps the item list, and each
 * NewsItemData carries its type, title, link and optional ad info; no setter validates its value.
 */
package com.obraren.sceneadsdk.news.home.data;

import java.util.List;

/**
 * 资讯列表一页数据
 */
public class NewsListData {

    private List<NewsItemData> data;

    public List<NewsItemData> getData() {
        return data;
    }

    public void setData(List<NewsItemData> data) {
        this.data = data;
    }

    /**
     * 一条资讯; type 0 新闻, 1 渠道广告, 3 引导广告
     */
    public static class NewsItemData {

        /**
         * NewsListAdapter styles rows by this value and removes type-3 rows as guide ads; any
         * other value is shown as plain news.
         */
        private int type;
        private String title;
        private String url;
        private NewsAdInfo newsAdInfo;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public NewsAdInfo getNewsAdInfo() {
            return newsAdInfo;
        }

        public void setNewsAdInfo(NewsAdInfo newsAdInfo) {
            this.newsAdInfo = newsAdInfo;
        }
    }
}
