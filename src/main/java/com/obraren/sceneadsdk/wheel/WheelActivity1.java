package com.obraren.sceneadsdk.wheel;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 转盘页 (plain page; the extras its scheme handler puts are in its intent).
 */
public class WheelActivity1 extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText("幸运转盘");
        setContentView(title);
    }
}
