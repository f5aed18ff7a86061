/*
 * Shows a sign-in dialog for a "qzxSignInDialog" request that includes a param object, converting
 * that object to a dialog bean with fastjson. The given context is not used, and a missing param
 * or a conversion error returns false.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.core.SceneAdSdk;
import com.obraren.sceneadsdk.qzxSignInDialog.data.QzxSignInDialogBean;

import org.json.JSONObject;

public class QzxSignInSchemeHandler extends SchemeHandler {
    @Override
    public boolean handle(Context context, String uri) {
        try {
            JSONObject json = new JSONObject(uri);
            String type = json.optString("type");
            JSONObject param = json.optJSONObject("param");

            if (!TextUtils.isEmpty(type) && type.equals("qzxSignInDialog") && param != null) {
                SceneAdSdk.showQzxSignInDialog(JSON.parseObject(param.toString(), QzxSignInDialogBean.class));
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
