/*
 * Plain bean that the SDK config is parsed into: the lock-screen switch, style, protection period
 * and news flag, plus whether ads can slide. Every field reads 0 or false until it is set.
 */
package com.obraren.sceneadsdk.config.data;

/**
 * The SDK config served by sdkConfig (fastjson bean).
 */
public class ConfigBean {

    /** Seconds after install during which no lock screen is shown. */
    private int lockScreenProtect;
    /**
     * Stays false when the served config omits this key, because the parser then leaves the
     * default in place.
     */
    private boolean openLockScreen;
    /**
     * Holds the style code as served; the bean accepts any int without checking it.
     */
    private int lockScreenStyle;
    /** 1 = the lock screen shows news. */
    private int lockScreenArticle;
    /**
     * Like openLockScreen, this reads false unless the config sets it.
     */
    private boolean adCanSlide;

    public int getLockScreenProtect() {
        return lockScreenProtect;
    }

    public void setLockScreenProtect(int lockScreenProtect) {
        this.lockScreenProtect = lockScreenProtect;
    }

    public boolean isOpenLockScreen() {
        return openLockScreen;
    }

    public void setOpenLockScreen(boolean openLockScreen) {
        this.openLockScreen = openLockScreen;
    }

    public int getLockScreenStyle() {
        return lockScreenStyle;
    }

    public void setLockScreenStyle(int lockScreenStyle) {
        this.lockScreenStyle = lockScreenStyle;
    }

    public int getLockScreenArticle() {
        return lockScreenArticle;
    }

    public void setLockScreenArticle(int lockScreenArticle) {
        this.lockScreenArticle = lockScreenArticle;
    }

    public boolean isAdCanSlide() {
        return adCanSlide;
    }

    public void setAdCanSlide(boolean adCanSlide) {
        this.adCanSlide = adCanSlide;
    }
}
