/*
 * Sends game analytics events (page views, clicks and exposures) through StatisticsManager, each
 * with a JSON properties object built by report.
 */
package com.tornetra.animal_elimination.common;

import com.tornetra.animal_elimination.AppContext;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppLog;
import unnamed.StatisticsManager;

/**
 * 游戏的埋点：页面浏览、点击、曝光，经 SDK 的统计接口上报
 */
public final class EventTracker {

    private EventTracker() {
    }

    public static void trackPage(String page) {
        report("game_page_view", page, -1, null);
    }

    public static void trackClick(String page, int id, String name) {
        report("game_click", page, id, name);
    }

    public static void trackShow(String page, int id) {
        report("game_show", page, id, null);
    }

    private static void report(String event, String page, int id, String name) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("page", page);
            // page is always put. A negative id, such as the -1 from trackPage, leaves out the id
            // key, and a null name leaves out the name key.
            if (id >= 0) {
                properties.put("id", id);
            }
            if (name != null) {
                properties.put("name", name);
            }
        } catch (JSONException e) {
            // On a JSON error the event is logged and not sent.
            AppLog.e("track " + event + " failed: " + e);
            return;
        }
        StatisticsManager.getInstance(AppContext.getInstance()).report(event, properties);
    }
}
