/*
 * Launches the video news home activity in a new task whenever the request type is "video",
 * ignoring any param. Returns true after the launch call; other types and unparseable input return
 * false.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obraren.sceneadsdk.news_video.VideoNewsHomeActivity;

import org.json.JSONObject;

/**
 * 视频资讯的Scheme Handler
 * <p>
 * 此Handler用来综合判断是否应该跳转视频资讯的页面，然后打开
 */
public class VideoNewsSchemeHandler extends SchemeHandler {

    @Override
    public boolean handle(Context context, String uri) {
        try {
            JSONObject json = new JSONObject(uri);
            String type = json.optString("type");

            if (!TextUtils.isEmpty(type) && type.equals("video")) {


                Intent intent = new Intent(context, VideoNewsHomeActivity.class);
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
