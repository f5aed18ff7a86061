package com.obraren.sceneadsdk.logout;

/**
 * 退出账号前的提示. The host gives its class (with a public no-arg constructor);
 * SceneAdSdk.openLogoutPage shows the instance's toString().
 */
public interface IBeforeLogoutHint {
}
