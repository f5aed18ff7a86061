/*
 * Plain bean for the extra display view's settings. Each field reads null or false until it is
 * set.
 */
package com.obraren.sceneadsdk.lockscreen.model;

/**
 * Drink config of the extra display view: time range, image and the protocol a tap launches.
 */
public class ExtraDisplayConfig {

    /**
     * Kept as the raw string; this class neither parses the range nor checks that it is valid.
     */
    private String timeRangeStr;
    private String skipProtocol;
    private String imgLink;
    private boolean open;

    public String getTimeRangeStr() {
        return timeRangeStr;
    }

    public void setTimeRangeStr(String timeRangeStr) {
        this.timeRangeStr = timeRangeStr;
    }

    public String getSkipProtocol() {
        return skipProtocol;
    }

    public void setSkipProtocol(String skipProtocol) {
        this.skipProtocol = skipProtocol;
    }

    public String getImgLink() {
        return imgLink;
    }

    public void setImgLink(String imgLink) {
        this.imgLink = imgLink;
    }

    /**
     * Reads false until setOpen(true) is called, including when the config omits it.
     */
    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
