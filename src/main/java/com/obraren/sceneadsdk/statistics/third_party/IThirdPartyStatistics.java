package com.obraren.sceneadsdk.statistics.third_party;

import android.content.Context;

import org.json.JSONObject;

/**
 * Implemented by the host to receive the SDK's events in its own statistics; the class is given
 * through SceneAdParams.thirdPartyStatisticsClass and needs a public no-arg constructor.
 */
public interface IThirdPartyStatistics {

    void upload(Context context, String event, JSONObject properties);
}
