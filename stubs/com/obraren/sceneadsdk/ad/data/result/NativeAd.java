/*
 * Stand-in for the ad SDK's native ad data: only its source type.
 */
package com.obraren.sceneadsdk.ad.data.result;

public class NativeAd {

    private final String sourceType;

    public NativeAd(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getSourceType() {
        return sourceType;
    }
}
