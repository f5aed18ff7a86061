/*
 * Receives the home news result: either the loaded data or a failure message.
 */
package unnamed;

import com.obraren.sceneadsdk.news.home.data.NewsHomeDataBean;

/**
 * 首页资讯回调, 在主线程
 */
public interface NewsCallback {

    void onNewsLoaded(NewsHomeDataBean data);

    void onNewsFailed(String message);
}
