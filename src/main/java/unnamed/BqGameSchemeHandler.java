/*
 * Launches a game when the JSON request has type "bqgame", passing along its optional
 * param.gameId. handle returns true only on that path, and a parse error or any other type gives
 * false.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.ad.loader.bqgame.BqGameLauncher;
import com.obraren.sceneadsdk.core.SceneAdSdk;

import org.json.JSONObject;

public class BqGameSchemeHandler extends SchemeHandler {

    @Override
    public boolean handle(Context context, String uri) {
        try {
            JSONObject json = new JSONObject(uri);
            String type = json.optString("type");

            if (!TextUtils.isEmpty(type) && type.equals("bqgame")) {

                // gameId stays null without a param object and becomes an empty string when param
                // lacks gameId. The launch uses the application context, not the caller's.
                JSONObject paramJson = json.optJSONObject("param");
                String gameId = null;
                if (paramJson != null) {
                    gameId = paramJson.optString("gameId");
                }
                BqGameLauncher.startGame(SceneAdSdk.getApplication(), gameId);

                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
