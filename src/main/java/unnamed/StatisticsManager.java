/*
 * Sends named events as a POST JSON body {event, properties} to the statistics endpoint and only
 * logs failures. One lazily created instance serves every caller, such as NewsNavigator's click
 * report.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.obraren.sceneadsdk.log.LogUtils;
import com.obraren.sceneadsdk.net.BaseNetController;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports SDK events: POST {event, properties} to the statistics endpoint.
 */
public final class StatisticsManager extends BaseNetController {

    static final String PATH_STATISTICS = "/api/statistics/report";

    private static volatile StatisticsManager sInstance;

    private StatisticsManager(Context context) {
        super(context);
    }

    public static StatisticsManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (StatisticsManager.class) {
                if (sInstance == null) {
                    sInstance = new StatisticsManager(context);
                }
            }
        }
        return sInstance;
    }

    public void report(String event, JSONObject properties) {
        JSONObject body = new JSONObject();
        try {
            body.put("event", event);
            // A null properties object is sent as {}, so the body always has both keys.
            body.put("properties", properties == null ? new JSONObject() : properties);
        } catch (JSONException e) {
            LogUtils.loge(StatisticsManager.class.getSimpleName(), e);
            // If the body cannot be built, the event is dropped and no request is made.
            return;
        }
        // The request has only a fail handler that logs a warning, with no retry and no success
        // callback.
        newRequestBuilder().url(getUrl(PATH_STATISTICS))
                .json(body)
                .method(Request.Method.POST)
                .fail(error -> LogUtils.logw(StatisticsManager.class.getSimpleName(), String.valueOf(error)))
                .build()
                .request();
    }

    @Override
    protected String getServiceName() {
        return "scenead_core_service";
    }
}
