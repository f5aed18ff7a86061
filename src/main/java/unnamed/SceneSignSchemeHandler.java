/*
 * Opens the sign-in welfare activity in a new task for a "scenesdk_sign" request. It passes
 * param.start_from as its own extra and the whole param object through IntentExtras, along with
 * the scheme type.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obraren.sceneadsdk.sign_fuli.SceneSdkSignFuliActivity;

import org.json.JSONObject;

public class SceneSignSchemeHandler extends SchemeHandler {
    @Override
    public boolean handle(Context context, String uri) {
        try {
            JSONObject json = new JSONObject(uri);
            String type = json.optString("type");

            if (!TextUtils.isEmpty(type) && type.equals("scenesdk_sign")) {
                JSONObject param = json.optJSONObject("param");
                // start_from stays null when there is no param and becomes an empty string when
                // param lacks the key. The activity is launched either way.
                String start_from = null;
                if (param != null) {
                    start_from = param.optString("start_from");
                }

                Intent intent = new Intent();
                intent.setClass(context, SceneSdkSignFuliActivity.class);
                intent.putExtra("start_from", start_from);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                IntentExtras.putParams(intent, param);

                IntentExtras.putSchemeType(intent, "scenesdk_sign", null);

                AppLaunchUtils.launchIntent(context, intent);

                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
