package com.obraren.sceneadsdk.sign_fuli;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 签到福利页 (plain page; the extras its scheme handler puts are in its intent).
 */
public class SceneSdkSignFuliActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText("签到福利");
        setContentView(title);
    }
}
