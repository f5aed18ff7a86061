package com.obraren.sceneadsdk.core;

/**
 * 在请求的请求头里增加请求头 (host hook kept by SceneAdParams; no member is called).
 */
public interface RequestHeaderHandler {
}
