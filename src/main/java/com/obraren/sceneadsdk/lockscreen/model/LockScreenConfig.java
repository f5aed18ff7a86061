/*
 * Holds one lock-screen configuration as values fixed at construction: a title plus integer
 * settings such as a count, an interval in seconds, a maximum number of times, a min/max delay
 * pair, a radius and a color value. No setter exists, so an instance does not change after the
 * constructor returns.
 */
package com.obraren.sceneadsdk.lockscreen.model;

/**
 * 锁屏配置类
 *
 */

public class LockScreenConfig {
    /**
     * id
     */
    private int id;
    /**
     * 标题
     */
    private String title;
    private int count;
    private int intervalSeconds;
    private int maxTimes;
    private int minDelay;
    private int maxDelay;
    private int radius;
    private int colorValue;
    /**
     * 是否有效
     */
    private int enabled;


    /**
     * Arguments are stored as given, with no checks; minDelay is not required to be at most
     * maxDelay, and enabled stays an int rather than a boolean.
     */
    public LockScreenConfig(int id, String title, int count, int intervalSeconds, int maxTimes, int minDelay, int maxDelay, int radius, int colorValue, int enabled) {
        this.id = id;
        this.title = title;
        this.count = count;
        this.intervalSeconds = intervalSeconds;
        this.maxTimes = maxTimes;
        this.minDelay = minDelay;
        this.maxDelay = maxDelay;
        this.radius = radius;
        this.colorValue = colorValue;
        this.enabled = enabled;
    }


    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }

    public int getIntervalSeconds() {
        return intervalSeconds;
    }



    public int getMaxTimes() {
        return maxTimes;
    }

    public int getMinDelay() {
        return minDelay;
    }

    public int getMaxDelay() {
        return maxDelay;
    }

    public int getRadius() {
        return radius;
    }


}
