/*
 * Opens a news URL in the SDK's web view activity, then reports a "news_click" event carrying the
 * click's position, source and tab name.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.obraren.sceneadsdk.log.LogUtils;
import com.obraren.sceneadsdk.web.CommonWebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打开资讯详情
 */
public final class NewsNavigator {

    private NewsNavigator() {
    }

    /**
     * 在 CommonWebViewActivity 中打开资讯, 并上报 "news_click" (stat 加上位置、来源和标签)
     */
    public static void openNewsUrl(Context context, String url, int position, String openFrom, String tabName, JSONObject stat) {
        // A null context returns at once, so the page is not opened and no event is reported.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra(IntentExtras.KEY_HTML_URL, url);
        AppLaunchUtils.startActivity(context, intent);
        // The caller's stat object is written into directly, so these three keys overwrite any it
        // already held; a null stat starts an empty object.
        JSONObject properties = stat == null ? new JSONObject() : stat;
        try {
            properties.put("position", position);
            properties.put("open_from", openFrom);
            properties.put("tab_name", tabName);
        } catch (JSONException e) {
            LogUtils.loge("NewsNavigator", e);
        }
        StatisticsManager.getInstance(context).report("news_click", properties);
    }
}
