/*
 * For a "novel" request, schedules a one-time setup of the novel SDK on a background thread when
 * the SDK params carry a novel app id. It returns true as soon as the task is queued, before setup
 * runs.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.ad.loader.ymnovel.YmnovelInitApplication;
import com.obraren.sceneadsdk.core.SceneAdParams;
import com.obraren.sceneadsdk.core.SceneAdSdk;

import org.json.JSONObject;

public class NovelSchemeHandler extends SchemeHandler {

    /**
     * Static, so after one successful setup every later request in the process skips it. It stays
     * false if the app id is empty when the task runs.
     */
    private static boolean initialized = false;

    @Override
    public boolean handle(Context context, String uri) {
        try {
            JSONObject json = new JSONObject(uri);
            String type = json.optString("type");

            SceneAdParams params = SceneAdSdk.getParams();
            if (!TextUtils.isEmpty(type) && type.equals("novel") && params != null) {
                if (!TextUtils.isEmpty(params.getYmNovelAppId())) {
                    BackgroundExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // Params are read again inside the task, and initNovelSdk rechecks the
                            // app id, since the value seen in handle may differ by the time the
                            // task runs.
                            initNovelSdk(context, SceneAdSdk.getParams());
                        }
                    });
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void initNovelSdk(final Context appContext, SceneAdParams params) {
        if (initialized) {
            return;
        }
        String appId = params.getYmNovelAppId();
        if (!TextUtils.isEmpty(appId)) {
            YmnovelInitApplication.init(appContext, appId);
            initialized = true;
        }
    }
}
