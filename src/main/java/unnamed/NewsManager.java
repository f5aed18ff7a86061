/*
 * Sends three requests through the base network controller: a paged news list GET, a guide ad
 * reward POST and a page report POST. Reward state lives in the scenesdk_news preferences as a day
 * string plus a click count. getGuideClickCount reads the count only while the stored day equals
 * today, so a new day starts from 0 without any reset call. A successful reward response updates
 * that counter before the listener and AddGuideCoinEvent see it.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.coin.data.UserInfoBean;
import com.obraren.sceneadsdk.log.LogUtils;
import com.obraren.sceneadsdk.net.BaseNetController;
import com.obraren.sceneadsdk.news.home.data.NewsListData;
import com.obraren.sceneadsdk.util.PrefsHelper;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 资讯列表, 引导广告奖励和页面上报; 回调在主线程
 */
public final class NewsManager extends BaseNetController {

    private static final String TAG = "NewsManager";
    private static final String PATH_NEWS_LIST = "/api/news/list";
    private static final String PATH_AWARD = "/api/news/award";
    private static final String PATH_PAGE_REPORT = "/api/news/pageReport";
    /**
     * 每天可领奖励的引导广告点击次数
     */
    private static final int MAX_GUIDE_CLICK_COUNT = 5;
    /**
     * Stored together: the count is valid only for the yyyyMMdd day kept under the day key.
     */
    private static final String KEY_GUIDE_CLICK_DAY = "guide_click_day";
    private static final String KEY_GUIDE_CLICK_COUNT = "guide_click_count";

    private static volatile NewsManager sInstance;
    private final PrefsHelper prefs;

    private NewsManager(Context context) {
        super(context);
        prefs = new PrefsHelper(context, "scenesdk_news");
    }

    /**
     * Double-checked locking on a volatile field; the first caller's application context is kept
     * and later contexts are ignored.
     */
    public static NewsManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (NewsManager.class) {
                if (sInstance == null) {
                    sInstance = new NewsManager(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    /**
     * 今天已领奖励的引导广告点击次数
     */
    public int getGuideClickCount() {
        // Example: if the stored day is yesterday's string and the count is 3, this returns 0, and
        // the next successful reward saves today with count 1.
        return today().equals(prefs.getString(KEY_GUIDE_CLICK_DAY)) ? prefs.getInt(KEY_GUIDE_CLICK_COUNT) : 0;
    }

    public int getMaxGuideClickCount() {
        return MAX_GUIDE_CLICK_COUNT;
    }

    /**
     * 点击新闻上报的数据
     */
    public static JSONObject buildStatData(NewsListData.NewsItemData item) {
        // A put failure is logged and the partly filled object returned; org.json drops a key
        // whose value is null.
        JSONObject stat = new JSONObject();
        try {
            stat.put("news_type", item.getType());
            stat.put("news_url", item.getUrl());
        } catch (JSONException e) {
            LogUtils.loge(TAG, e);
        }
        return stat;
    }

    /**
     * POST 领取引导广告奖励; 成功时计入今天的次数并发送 AddGuideCoinEvent(1)
     */
    public void requestAddAward(final AddAwardListener listener) {
        JSONObject params = new JSONObject();
        try {
            // The request carries the click number being claimed, one above today's count: after 2
            // rewarded clicks it sends 3.
            params.put("clickCount", getGuideClickCount() + 1);
        } catch (JSONException e) {
            LogUtils.loge(TAG, e);
        }
        newRequestBuilder().url(getUrl(PATH_AWARD))
                .json(params)
                .method(Request.Method.POST)
                .success(new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Recomputed when the response arrives, not reused from the request, so a
                        // response landing after midnight starts the new day at 1.
                        int count = getGuideClickCount() + 1;
                        prefs.putString(KEY_GUIDE_CLICK_DAY, today());
                        prefs.putInt(KEY_GUIDE_CLICK_COUNT, count);
                        // The counter is already saved, so the listener sees the new
                        // getGuideClickCount; the event is posted only after the listener returns.
                        listener.onAwardSuccess(JSON.parseObject(response.toString(), UserInfoBean.class));
                        EventBus.getDefault().post(new AddGuideCoinEvent(1));
                    }
                })
                .fail(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onAwardFailed(error.getMessage());
                    }
                })
                .build()
                .request();
    }

    /**
     * GET 一页资讯; statNewCount 是已展示的条数
     */
    public void loadNewsList(final int pageIndex, int statNewCount, final GetNewsListListener listener) {
        JSONObject params = new JSONObject();
        try {
            params.put("pageIndex", pageIndex);
            params.put("statNewCount", statNewCount);
        } catch (JSONException e) {
            LogUtils.loge(TAG, e);
        }
        newRequestBuilder().url(getUrl(PATH_NEWS_LIST))
                .json(params)
                .method(Request.Method.GET)
                .success(new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // pageIndex comes from the call, not the response, so a listener can tell
                        // which page arrived when several are in flight.
                        listener.onLoadSuccess(JSON.parseObject(response.toString(), NewsListData.class), pageIndex);
                    }
                })
                .fail(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onLoadFailed(error.getMessage());
                    }
                })
                .build()
                .request();
    }

    /**
     * POST 资讯页面展示上报
     */
    public void reportNewsPage(String tabName, int pageIndex, String openFrom) {
        JSONObject params = new JSONObject();
        try {
            params.put("tabName", tabName);
            params.put("pageIndex", pageIndex);
            params.put("openFrom", openFrom);
        } catch (JSONException e) {
            LogUtils.loge(TAG, e);
        }
        // No success or fail listener is set, so the report's outcome is never seen here.
        newRequestBuilder().url(getUrl(PATH_PAGE_REPORT))
                .json(params)
                .method(Request.Method.POST)
                .build()
                .request();
    }

    private static String today() {
        // A new formatter on each call, since SimpleDateFormat is not thread-safe; the day follows
        // the device's default time zone.
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }

    @Override
    protected String getServiceName() {
        return "scenead_core_service";
    }
}
