/*
 * Holds the original channel reported back by the device-info call; PreferenceHelper.saveChannel
 * is the call that persists such a value for ChannelUtils.channel.
 */
package com.tornetra.animal_elimination.http.bean;

/**
 * setDeviceInfo 的响应数据
 */
public class SetDeviceInfoResponse {

    private String originalChannel;

    public String getOriginalChannel() {
        return originalChannel;
    }

    public void setOriginalChannel(String originalChannel) {
        this.originalChannel = originalChannel;
    }
}
