/*
 * Starts a mini-program share for a "share_miniprogram" request using sourceId, path, imgUrl,
 * title and isRelease from the param object.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

public class ShareMiniProgramSchemeHandler extends SchemeHandler {
    @Override
    public boolean handle(Context context, String uri) {
        try {
            JSONObject json = new JSONObject(uri);
            String type = json.optString("type");

            if (!TextUtils.isEmpty(type) && type.equals("share_miniprogram")) {

                JSONObject param = json.optJSONObject("param");

                // param is required: without it this call throws, the exception is caught, and
                // handle returns false. isRelease defaults to true, and missing strings become
                // empty.
                MiniProgramShareHelper.share(context, param.optString("sourceId"), param.optString("path"), param.optString("imgUrl"), param.optString("title"), param.optBoolean("isRelease", true));

                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
