/*
 * Starts the game activity in a new task when the request type is "pipi_game"; no param fields are
 * read. TextUtils.equals also handles a null type, and parse failures are caught and return false.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obraren.sceneadsdk.ad.loader.pipigame.PipiGameActivity;

import org.json.JSONObject;

public class PipiGameSchemeHandler extends SchemeHandler {
    @Override
    public boolean handle(Context context, String uri) {
        try {
            JSONObject json = new JSONObject(uri);
            String type = json.optString("type");

            if (TextUtils.equals(type, "pipi_game")) {
                Intent intent = new Intent();
                intent.setClass(context, PipiGameActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppLaunchUtils.launchIntent(context, intent);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
