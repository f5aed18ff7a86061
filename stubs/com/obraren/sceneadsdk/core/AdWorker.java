/*
 * Stand-in for the ad SDK's AdWorker (ad services are not rebuilt): load() reports onAdLoaded, or
 * onAdFailed when a test set failMessage, on the main thread; show() puts a plain placeholder view in
 * the banner container. Workers are recorded for tests.
 */
package com.obraren.sceneadsdk.core;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obraren.sceneadsdk.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.ad.listener.SimpleAdListener;

import java.util.ArrayList;
import java.util.List;

public class AdWorker {

    /** Set by a test: loads fail with this message; null = loads succeed. */
    public static String failMessage;
    /** Set by a test: source type of the native data a load gives; null = no native data. */
    public static String nativeSourceType = "StandIn";
    /** Every worker made, in order. */
    public static final List<AdWorker> created = new ArrayList<>();

    private final Activity activity;
    private final String positionId;
    private final AdWorkerParams params;
    private SimpleAdListener listener;
    private NativeAd nativeAd;
    private boolean shown;
    private boolean destroyed;

    public AdWorker(Activity activity, String positionId, AdWorkerParams params, SimpleAdListener listener) {
        this.activity = activity;
        this.positionId = positionId;
        this.params = params;
        this.listener = listener;
        created.add(this);
    }

    public AdWorker(Activity activity, String positionId, AdWorkerParams params) {
        this(activity, positionId, params, null);
    }

    public void setAdListener(SimpleAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        final String fail = failMessage;
        final String sourceType = nativeSourceType;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                if (fail != null) {
                    listener.onAdFailed(fail);
                } else {
                    nativeAd = sourceType == null ? null : new NativeAd(sourceType);
                    listener.onAdLoaded();
                }
            }
        });
    }

    public void show() {
        ViewGroup container = params == null ? null : params.getBannerContainer();
        if (container == null || destroyed) {
            return;
        }
        TextView view = new TextView(activity);
        view.setText("广告 " + positionId);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x3a, 0x6e, 0xa5));
        container.removeAllViews();
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        shown = true;
    }

    public void destroy() {
        destroyed = true;
    }

    public NativeAd getNativeAdData() {
        return nativeAd;
    }

    public String getPositionId() {
        return positionId;
    }

    public boolean isShown() {
        return shown;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
