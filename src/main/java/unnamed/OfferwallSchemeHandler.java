/*
 * Opens the offerwall screen for a "wall" request, forwarding the raw param object and the scheme
 * type as intent extras. Returns true once launched; other types and parse errors return false.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obraren.sceneadsdk.offerwall.OfferwallActivity;

import org.json.JSONObject;

public class OfferwallSchemeHandler extends SchemeHandler {
    @Override
    public boolean handle(Context context, String uri) {
        try {
            JSONObject json = new JSONObject(uri);
            String type = json.optString("type");

            if (!TextUtils.isEmpty(type) && type.equals("wall")) {
                Intent intent = new Intent();
                intent.setClass(context, OfferwallActivity.class);
                // NEW_TASK lets the activity start from a context that is not an Activity, such as
                // the application.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                IntentExtras.putParams(intent, json.optJSONObject("param"));

                IntentExtras.putSchemeType(intent, "wall", null);

                AppLaunchUtils.launchIntent(context, intent);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
