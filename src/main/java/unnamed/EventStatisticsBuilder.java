/*
 * Builds a lock-screen statistics event as JSON and reports it. create makes a new JSON object,
 * and each with-method stores one field in it. send hands the same object to the internal
 * statistics manager and to third-party upload, both under the "lock_screen" tag.
 * LockScreenManager hands out one shared instance, so each create discards the event being built
 * before it.
 */
package unnamed;

import android.app.Application;

import com.obraren.sceneadsdk.core.SceneAdSdk;
import com.obraren.sceneadsdk.log.LogUtils;
import com.obraren.sceneadsdk.statistics.third_party.ThirdPartyStatistics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc: 统计
 */
final class EventStatisticsBuilder implements EventBuilder {

    /**
     * Null until create runs; calling a with-method or send before create leaves nothing valid to
     * fill or send.
     */
    private JSONObject eventJson;

    @Override
    public EventBuilder withEvent(String event) {
        try {
            // A JSONException is logged, not thrown, so the chain continues without this field.
            eventJson.put("lock_screen_event", event);
        } catch (JSONException e) {
            LogUtils.loge(EventStatisticsBuilder.class.getSimpleName(), e);
        }
        return this;
    }

    @Override
    public EventBuilder withAuto(boolean auto) {
        try {
            eventJson.put("lock_screen_isauto", auto);
        } catch (JSONException e) {
            LogUtils.loge(EventStatisticsBuilder.class.getSimpleName(), e);
        }
        return this;
    }

    @Override
    public EventBuilder withDuration(long duration) {
        try {
            eventJson.put("lock_screen_duration", duration);
        } catch (JSONException e) {
            LogUtils.loge(EventStatisticsBuilder.class.getSimpleName(), e);
        }
        return this;
    }

    @Override
    public EventBuilder create() {
        // Starting over here is what keeps fields from earlier events out of the next one.
        this.eventJson = new JSONObject();
        return this;
    }

    @Override
    public void send() {
        Application application = SceneAdSdk.getApplication();
        // Without an application context the event is dropped silently and never reported.
        if (application == null) {
            return;
        }
        // The same JSON instance goes to both sinks in this order.
        StatisticsManager.getInstance(application).report("lock_screen", eventJson);
        ThirdPartyStatistics.getInstance()
                .execUpload(application, "lock_screen", eventJson);
    }
}
