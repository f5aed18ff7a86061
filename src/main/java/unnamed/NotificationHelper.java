package unnamed;

/**
 * 通知栏 (holds the host's listener type for SceneAdParams; no member is called).
 */
public class NotificationHelper {

    /** 通知事件监听器 */
    public interface OnNotificationEventListener {
    }
}
