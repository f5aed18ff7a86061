/*
 * Opens the new-user dialog activity in a new task for a "zjtxNewUserDialog" request, handing it
 * param.config as "configString". The param object is required: without it, or when the type
 * differs, handle returns false and nothing launches.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obraren.sceneadsdk.zjtxNewUserDialog.ZjtxNewUserDialog;

import org.json.JSONObject;

public class ZjtxNewUserSchemeHandler extends SchemeHandler {
    @Override
    public boolean handle(Context context, String uri) {
        try {
            JSONObject json = new JSONObject(uri);
            String type = json.optString("type");

            if (TextUtils.equals(type, "zjtxNewUserDialog")) {
                Intent intent;
                JSONObject param = json.optJSONObject("param");
                if (param != null) {
                    intent = new Intent();
                    intent.setClass(context, ZjtxNewUserDialog.class);
                    // A param without config passes an empty string, since optString yields that
                    // for a missing key.
                    intent.putExtra("configString", param.optString("config"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    AppLaunchUtils.launchIntent(context, intent);

                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
