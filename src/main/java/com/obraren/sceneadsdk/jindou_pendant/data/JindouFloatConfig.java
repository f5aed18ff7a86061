package com.obraren.sceneadsdk.jindou_pendant.data;

/**
 * The pendant's config: the daily maximum of clicks and the clicks left today.
 */
public class JindouFloatConfig {

    private final int config;
    private final int remain;

    public JindouFloatConfig(int config, int remain) {
        this.config = config;
        this.remain = remain;
    }

    public int getConfig() {
        return config;
    }

    public int getRemain() {
        return remain;
    }
}
