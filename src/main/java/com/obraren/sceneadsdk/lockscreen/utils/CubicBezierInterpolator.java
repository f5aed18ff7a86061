/*
 * Maps animation time to progress on a cubic Bézier whose end points are fixed. getInterpolation
 * bisects for the curve parameter t whose x equals the input, then returns y at that t; both steps
 * go through bezier.
 */
package com.obraren.sceneadsdk.lockscreen.utils;

import android.view.animation.Interpolator;

/**
 * CSS cubic-bezier(x1, y1, x2, y2) timing curve from (0, 0) to (1, 1).
 */
public class CubicBezierInterpolator implements Interpolator {

    private final float x1, y1, x2, y2;

    public CubicBezierInterpolator(float x1, float y1, float x2, float y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    @Override
    public float getInterpolation(float input) {
        if (input <= 0f || input >= 1f) {
            return input <= 0f ? 0f : 1f;
        }
        // x(t) rises monotonically for x1, x2 in [0, 1], so bisection finds t with x(t) = input.
        float low = 0f, high = 1f, t = input;
        // At most 30 halvings, stopping early once x is within 1e-5 of the input; the first probe
        // is t = input rather than the midpoint.
        for (int i = 0; i < 30; i++) {
            float x = bezier(t, x1, x2);
            if (Math.abs(x - input) < 1e-5f) {
                break;
            }
            if (x < input) {
                low = t;
            } else {
                high = t;
            }
            t = (low + high) / 2f;
        }
        return bezier(t, y1, y2);
    }

    /**
     * One coordinate with P0 = 0 and P3 = 1: at t = 0.5 it is 0.375·(p1 + p2) + 0.125, so x1 = x2
     * = 0.25 makes input 0.3125 converge toward t = 0.5.
     */
    private static float bezier(float t, float p1, float p2) {
        float u = 1f - t;
        return 3f * u * u * t * p1 + 3f * u * t * t * p2 + t * t * t;
    }
}
