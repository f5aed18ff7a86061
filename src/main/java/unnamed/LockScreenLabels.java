/*
 * Fixed Chinese-language labels that name lock-screen actions and states, such as showing,
 * closing, switch toggles and slide gestures. They are compile-time constants.
 */
package unnamed;

public interface LockScreenLabels {
    String ENTER_SETTING = "进入锁屏设置";
    String LOCK_SCREEN_SHOW = "锁屏展示";
    String LOCK_SCREEN_CLOSE = "锁屏关闭";
    String DEFAULT_ON = "默认打开";
    String CLICK_EARN_CASH = "点击赚现金";
    String SWITCH_ON = "打开锁屏开关";
    String SLIDE_LEFT_CLOSE_AD = "左滑关闭广告";
    String DEFAULT_OFF = "默认关闭";
    String SWITCH_OFF = "关闭锁屏开关";
    String SLIDE_RIGHT_OPEN_AD = "右滑打开广告";
    String TRIGGER_LOCK_SCREEN = "触发拉起锁屏";
    String RECEIVED_SYSTEM_BROADCAST = "收到系统广播";
}
