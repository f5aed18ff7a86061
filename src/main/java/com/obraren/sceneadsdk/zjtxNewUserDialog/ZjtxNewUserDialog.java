package com.obraren.sceneadsdk.zjtxNewUserDialog;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 新人福利弹窗 (plain page; the extras its scheme handler puts are in its intent).
 */
public class ZjtxNewUserDialog extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText("新人福利");
        setContentView(title);
    }
}
