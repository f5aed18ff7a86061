/*
 * Stand-in for com.obraren.xmoss.ui.activity.XmossDemoActivity, the out-of-app ad SDK's demo page (not served).
 */
package com.obraren.xmoss.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class XmossDemoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Xmoss demo");
        setContentView(text);
    }
}
