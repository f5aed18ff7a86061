package com.obraren.sceneadsdk.util.graphics;

import android.graphics.Bitmap;

public class BitmapUtils {

    /** A copy scaled by the factor (at least 1×1), or null when the source is unusable. */
    public static Bitmap scaleBitmap(Bitmap src, float scale) {
        if (src == null || src.isRecycled() || scale <= 0) {
            return null;
        }
        int w = Math.max(1, Math.round(src.getWidth() * scale));
        int h = Math.max(1, Math.round(src.getHeight() * scale));
        return Bitmap.createScaledBitmap(src, w, h, true);
    }
}
