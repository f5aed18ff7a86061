package com.obraren.sceneadsdk.zjtxSignInDialog;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 签到弹窗 (plain page; the extras its scheme handler puts are in its intent).
 */
public class ZjtxSignInDialog extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText("签到");
        setContentView(title);
    }
}
