/*
 * Stand-in for the ad SDK's AdWorkerParams: the container an ad shows in.
 */
package com.obraren.sceneadsdk.core;

import android.view.ViewGroup;

public class AdWorkerParams {

    private ViewGroup bannerContainer;

    public void setBannerContainer(ViewGroup bannerContainer) {
        this.bannerContainer = bannerContainer;
    }

    public ViewGroup getBannerContainer() {
        return bannerContainer;
    }
}
