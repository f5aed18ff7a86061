/*
 * Forwards SDK events to a host-supplied IThirdPartyStatistics. execUpload asks target for an
 * instance built from the class named in the SDK params, then calls that instance's upload outside
 * the lock.
 */
package com.obraren.sceneadsdk.statistics.third_party;

import android.content.Context;

import com.obraren.sceneadsdk.core.SceneAdParams;
import com.obraren.sceneadsdk.core.SceneAdSdk;
import com.obraren.sceneadsdk.log.LogUtils;

import org.json.JSONObject;

/**
 * Forwards SDK events to the host's IThirdPartyStatistics, if the params name one.
 */
public final class ThirdPartyStatistics {

    private static final ThirdPartyStatistics INSTANCE = new ThirdPartyStatistics();

    private IThirdPartyStatistics statistics;

    private ThirdPartyStatistics() {
    }

    public static ThirdPartyStatistics getInstance() {
        return INSTANCE;
    }

    public void execUpload(Context context, String event, JSONObject properties) {
        IThirdPartyStatistics target = target();
        if (target != null) {
            target.upload(context, event, properties);
        }
    }

    /**
     * The params are read again on every call, so a changed class replaces the cached instance. A
     * failed newInstance is logged and not cached, so the next event tries again, and null params
     * or a null class drop the event.
     */
    private synchronized IThirdPartyStatistics target() {
        SceneAdParams params = SceneAdSdk.getParams();
        Class<? extends IThirdPartyStatistics> cls = params == null ? null : params.getThirdPartyStatisticsClass();
        if (cls == null) {
            return null;
        }
        if (statistics == null || statistics.getClass() != cls) {
            try {
                statistics = cls.newInstance();
            } catch (Exception e) {
                LogUtils.loge(ThirdPartyStatistics.class.getSimpleName(), e);
                return null;
            }
        }
        return statistics;
    }
}
