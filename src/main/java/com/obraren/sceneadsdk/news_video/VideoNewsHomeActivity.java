package com.obraren.sceneadsdk.news_video;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 视频资讯页 (plain page; the extras its scheme handler puts are in its intent).
 */
public class VideoNewsHomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText("视频资讯");
        setContentView(title);
    }
}
