/*
 * Opens a promotion slot for a "tuia" request whose param carries a non-empty slotId.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.util.ActivityNavigator;

import org.json.JSONObject;

/**
 * 推啊广告位的Scheme Handler
 * <p>
 * 此Handler用来综合判断是否应该跳转某个推啊广告位，并跳转
 */
public class TuiaSchemeHandler extends SchemeHandler {
    @Override
    public boolean handle(Context context, String uri) {
        try {
            JSONObject json = new JSONObject(uri);
            String type = json.optString("type");

            if (!TextUtils.isEmpty(type) && type.equals("tuia")) {

                JSONObject param = json.optJSONObject("param");
                if (param != null) {
                    String slotId = param.optString("slotId");

                    if (!TextUtils.isEmpty(slotId)) {
                            ActivityNavigator.openTuia(context,slotId,0);
                    }
                }
                // true is returned once the type matches, even when param or slotId is missing and
                // nothing opens, so the caller treats such a request as handled.
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
