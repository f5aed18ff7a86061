/*
 * Stand-in for the ad SDK's native ad style: renders native ad data as a plain placeholder view.
 */
package com.obraren.sceneadsdk.ad.view.style;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obraren.sceneadsdk.ad.data.result.NativeAd;

public class NativeAdStyle {

    private final TextView view;

    public NativeAdStyle(Context context, ViewGroup container) {
        view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x5a, 0x4e, 0x9a));
    }

    public void setNativeAdData(NativeAd ad) {
        view.setText("广告 " + (ad == null ? "" : ad.getSourceType()));
    }

    public View getView() {
        return view;
    }
}
