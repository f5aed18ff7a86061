/*
 * Shows a single centered text view filled from the customer-service string resource. The view is
 * built in code with no layout file and offers no interaction.
 */
package com.tornetra.animal_elimination.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.tornetra.animal_elimination.R;

/**
 * 在线客服页
 */
public class CustomerServiceActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(R.string.customer_service_text);
        text.setGravity(Gravity.CENTER);
        setContentView(text);
    }
}
