/*
 * Stand-in for the ad SDK's lock-screen native ad style (a NativeAdStyle placeholder).
 */
package com.obraren.sceneadsdk.ad.view.style;

import android.content.Context;
import android.view.ViewGroup;

public class LockScreenAdStyle extends NativeAdStyle {

    public LockScreenAdStyle(Context context, ViewGroup container) {
        super(context, container);
    }
}
