/*
 * Opens one of two sign-in dialog activities in a new task for a "signInDialog" request, passing
 * param.config as the "configString" extra. A request without a param object returns false even
 * when the type matches.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obraren.sceneadsdk.signInDialog.SignInDialog;
import com.obraren.sceneadsdk.zjtxSignInDialog.ZjtxSignInDialog;

import org.json.JSONObject;

/**
 * 签到任务跳转的Scheme Handler
 * <p>
 * 此Handler用于判断是否应该跳转签到任务，然后跳转签到任务
 */
public class SignInDialogSchemeHandler extends SchemeHandler {
    @Override
    public boolean handle(Context context, String uri) {
        try {
            JSONObject json = new JSONObject(uri);
            String type = json.optString("type");

            if (!TextUtils.isEmpty(type) && type.equals("signInDialog")) {

                final JSONObject param = json.optJSONObject("param");
                if (param != null) {
                    // A param type of 1 picks ZjtxSignInDialog. Any other value, including a
                    // missing type that optInt reads as 0, opens SignInDialog, so
                    // {"type":"signInDialog","param":{"config":"x"}} goes to SignInDialog with
                    // configString "x".
                    if (param.optInt("type") == 1) {
                        Intent intent = new Intent(context, ZjtxSignInDialog.class);
                        intent.putExtra("configString", param.optString("config"));

                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        AppLaunchUtils.launchIntent(context, intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(context, SignInDialog.class);
                        intent.putExtra("configString", param.optString("config"));

                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        AppLaunchUtils.launchIntent(context, intent);
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
