/*
 * Builds a white title bar entirely in code: a back text button pinned to the start edge at full
 * height, and an 18sp title centred across the whole bar regardless of the button's width.
 */
package com.obraren.sceneadsdk.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obraren.sceneadsdk.util.graphics.PxUtils;

/**
 * Title bar: a back button on the left and a centred title.
 */
public class CommonActionBar extends FrameLayout {

    private final TextView backButton;
    private final TextView titleText;

    /**
     * Both child views are added here, before any children inflated from XML.
     */
    public CommonActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        backButton = new TextView(context);
        backButton.setText("返回");
        backButton.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        backButton.setGravity(Gravity.CENTER);
        backButton.setPadding(PxUtils.dip2px(16), 0, PxUtils.dip2px(16), 0);
        addView(backButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START));
        titleText = new TextView(context);
        titleText.setTextColor(Color.BLACK);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        addView(titleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setBackButtonOnClickListener(OnClickListener listener) {
        // The back button has no action of its own; without a listener, tapping it does nothing.
        backButton.setOnClickListener(listener);
    }
}
