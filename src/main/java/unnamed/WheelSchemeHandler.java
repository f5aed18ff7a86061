/*
 * Launches the wheel activity in a new task for a "wheel" request. When a param object exists it
 * travels twice: converted by fastjson into a WheelConfigBean under "configJsonObject", and as raw
 * params through IntentExtras.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.wheel.WheelActivity1;
import com.obraren.sceneadsdk.wheel.data.WheelConfigBean;

import org.json.JSONObject;

/**
 * 转盘的Scheme Handler
 * <p>
 * 此Handler用来综合判断是否应该跳转转盘，然后跳转
 */
public class WheelSchemeHandler extends SchemeHandler {
    @Override
    public boolean handle(Context context, String uri) {
        try {
            JSONObject json = new JSONObject(uri);
            String type = json.optString("type");

            if (!TextUtils.isEmpty(type) && type.equals("wheel")) {

                final JSONObject param = json.optJSONObject("param");

                Intent intent = new Intent();
                // Without param the activity still starts, with only the scheme type set. A param
                // that fastjson cannot convert throws and is caught, and nothing launches.
                if (param != null) {
                    intent.putExtra("configJsonObject", JSON.parseObject(param.toString(), WheelConfigBean.class));
                    IntentExtras.putParams(intent, param);
                }

                IntentExtras.putSchemeType(intent, "wheel", null);

                intent.setClass(context, WheelActivity1.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                AppLaunchUtils.launchIntent(context, intent);

                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
