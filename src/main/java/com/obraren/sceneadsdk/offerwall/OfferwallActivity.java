package com.obraren.sceneadsdk.offerwall;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 积分墙 (plain page; the extras its scheme handler puts are in its intent).
 */
public class OfferwallActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText("积分墙");
        setContentView(title);
    }
}
