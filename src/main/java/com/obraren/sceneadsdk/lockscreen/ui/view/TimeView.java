/*
 * A row showing a duration given in minutes as an hour count and a minute count, each next to its
 * own label from the inflated layout. The hour part is hidden when the duration is under one hour.
 */
package com.obraren.sceneadsdk.lockscreen.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obraren.sceneadsdk.R;

public class TimeView extends LinearLayout {
    private TextView hourNumText;
    private TextView hourText;
    private TextView minNumText;

    public TimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();


        // The layout is inflated into this view after its own inflation finishes, so setTime only
        // works after onFinishInflate.
        LayoutInflater.from(getContext()).inflate(R.layout.lockersdk_layout_time_view, this);
        hourNumText = findViewById(R.id.hour_num);
        hourText = findViewById(R.id.hour);
        minNumText = findViewById(R.id.min_num);
        TextView minText = findViewById(R.id.min);

    }

    /**
     * Splits the minutes with integer division. For example, 125 gives hour 2 and min 5, shown as
     * "2 " and " 5 ". An input of 45 gives hour 0, so both hour views are hidden.
     */
    public void setTime(long minute) {
        int hour = (int) (minute / 60);
        int min = (int) (minute % 60);
        hourNumText.setText(hour + " ");
        minNumText.setText(" " + min + " ");
        if (hour == 0){
            hourText.setVisibility(GONE);
            hourNumText.setVisibility(GONE);
        }else {
            hourText.setVisibility(VISIBLE);
            hourNumText.setVisibility(VISIBLE);
        }
    }
}
