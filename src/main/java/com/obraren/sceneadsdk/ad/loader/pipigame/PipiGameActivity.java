package com.obraren.sceneadsdk.ad.loader.pipigame;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 游戏页 (plain page; the extras its scheme handler puts are in its intent).
 */
public class PipiGameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText("游戏");
        setContentView(title);
    }
}
