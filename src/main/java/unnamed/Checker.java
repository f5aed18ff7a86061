package unnamed;

/**
 * 检查器 (the host hands in its class, e.g. SceneAdParams' launch page checker; no member is called).
 */
public interface Checker<T> {
}
