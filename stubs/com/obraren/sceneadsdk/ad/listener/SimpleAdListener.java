/*
 * Stand-in for the ad SDK's SimpleAdListener: ad callbacks, all no-ops to override.
 */
package com.obraren.sceneadsdk.ad.listener;

public class SimpleAdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailed(String msg) {
    }
}
