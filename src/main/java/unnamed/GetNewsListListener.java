/*
 * NewsManager.loadNewsList reports here; pageIndex echoes the page requested.
 */
package unnamed;

import com.obraren.sceneadsdk.news.home.data.NewsListData;

/**
 * 资讯列表回调, 在主线程
 */
public interface GetNewsListListener {

    void onLoadSuccess(NewsListData data, int pageIndex);

    void onLoadFailed(String message);
}
