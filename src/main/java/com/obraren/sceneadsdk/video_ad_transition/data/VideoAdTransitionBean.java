package com.obraren.sceneadsdk.video_ad_transition.data;

/**
 * What the transition offers: the ad position to play and the coins it gives.
 */
public class VideoAdTransitionBean {

    private String adId;
    private int coin;

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }
}
