/*
 * Fetches the news home data over GET and hands the caller either the parsed bean or the error
 * message. One instance is built lazily around the application context, and it reuses the base
 * controller's request builder and service name to form the URL.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.net.BaseNetController;
import com.obraren.sceneadsdk.news.home.data.NewsHomeDataBean;

import org.json.JSONObject;

/**
 * 资讯首页数据
 */
public final class NewsRepository extends BaseNetController {

    private static final String PATH_NEWS_HOME = "/api/news/home";

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile NewsRepository sInstance;

    private NewsRepository(Context context) {
        super(context);
    }

    public static NewsRepository getInstance(Context context) {
        if (sInstance == null) {
            synchronized (NewsRepository.class) {
                if (sInstance == null) {
                    // Keeping the application context rather than the caller's stops the singleton
                    // from holding on to an activity.
                    sInstance = new NewsRepository(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    /**
     * GET 资讯首页, 回调在主线程
     */
    public void loadHomeNews(final NewsCallback callback) {
        newRequestBuilder().url(getUrl(PATH_NEWS_HOME))
                .method(Request.Method.GET)
                .success(new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The response is turned back into text and re-parsed with fastjson into
                        // NewsHomeDataBean.
                        callback.onNewsLoaded(JSON.parseObject(response.toString(), NewsHomeDataBean.class));
                    }
                })
                .fail(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only the message reaches the callback, and Throwable.getMessage may be
                        // null.
                        callback.onNewsFailed(error.getMessage());
                    }
                })
                .build()
                .request();
    }

    @Override
    protected String getServiceName() {
        return "scenead_core_service";
    }
}
