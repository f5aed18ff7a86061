package com.obraren.sceneadsdk.core;

/**
 * 当前步骤回调 (host hook kept by SceneAdParams; no member is called).
 */
public interface CurrentStepHandler<T> {
}
