package com.obraren.sceneadsdk.wheel.data;

import java.io.Serializable;

/**
 * 转盘的配置 (the scheme's "param", bound by fastjson and passed as an Intent extra; no field is read).
 */
public class WheelConfigBean implements Serializable {
}
