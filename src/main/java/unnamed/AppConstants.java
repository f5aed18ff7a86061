/*
 * Groups string constants: preference file names, the keys stored under them, and one ad link.
 * Nothing here reads or writes preferences; other code passes these values to its own storage
 * calls.
 */
package unnamed;

/**
 * Fields of an interface are implicitly public static final compile-time constants, so users
 * inline the values and must be recompiled when a value changes.
 */
public interface AppConstants {
    /**
     * Each value is "preference_" plus the lowercase part of the constant name after PREF_; for
     * example, PREF_DESK_CLEAN gives "preference_desk_clean".
     */
    interface PreferenceNames {

        String PREF_MAIN = "preference_main";

        String PREF_DESK_CLEAN = "preference_desk_clean";

        String PREF_LUCKY_CARD = "preference_lucky_card";

        String PREF_ECP = "preference_ecp";

        String PREF_OFFER = "preference_offer";

        String PREF_EARN = "preference_earn";

        String PREF_MONITOR = "preference_monitor";
    }

    /**
     * Every value here is its constant name in lowercase, including the entries without a KEY_
     * prefix; for example, LAST_CHECK_IN_TIME gives "last_check_in_time". A renamed value no
     * longer matches data already stored under the old key.
     */
    interface PreferenceKeys {
        String KEY_TAB_ADD_CLICK_TIME = "key_tab_add_click_time";

        /** 是否第一次获取安装金币 */
        String KEY_IS_FIRST_GET_INSTALL_COIN = "key_is_first_get_install_coin";

        String KEY_SHOWN_LOCKER_SCREEN = "key_shown_locker_screen";

        String KEY_LAST_OFFLINE_AD = "key_last_offline_ad";

        String KEY_SHOWN_CHARGE_SCREEN = "key_shown_charge_screen";

        String KEY_SHOWN_LOCKER_SCREEN_DIALOG = "key_shown_locker_screen_dialog";

        String KEY_SHOWN_LOCKER_SCREEN_GUIDE = "key_shown_locker_screen_guide";

        String KEY_IS_CHARGE_SCREEN = "key_is_charge_screen";

        String KEY_BLUR_WALLPAPER = "key_blur_wallpaper";

        String KEY_TEMP_WARN = "key_temp_warn";

        String KEY_CONTROL_CONFIG_VERSION = "key_control_config_version";

        String KEY_CLICK_DOWN_URL = "key_click_down_url";

        String KEY_BOOST_WHEN_OFF = "key_boost_when_off";

        String KEY_NOTIFY_TAP_ADD = "key_notify_tap_add";

        String KEY_HAVE_SLIDE_SCREEN = "key_have_slide_screen";

        String KEY_FIRST_LOGIN = "key_first_login";

        String KEY_LAST_LOCK_PERFORM_AD_TIME = "key_last_lock_perform_ad_time";

        /**
         * 需要展示 给好评请求界面
         */
        String KEY_NEED_SHOW_RATTING_DIALOG = "key_need_show_ratting_dialog";

        /**
         * 上一次签到时间
         */
        String LAST_CHECK_IN_TIME = "last_check_in_time";


        /**
         * 签到提醒
         */
        String REMINDER_CHECK_IN = "reminder_check_in";

        /**
         * 上一次展示桌面广告
         */
        String LAST_SHOW_DESKTOP_AD = "last_show_desktop_ad";

        /**
         * 使用移动网络加载图片
         */
        String LOAD_IMAGE_WITH_MOBILE = "load_image_with_mobile";

        /**
         * 第一次打开邀请页面
         */
        String KEY_FIRST_TIME_INTO_INVITE_PAGE = "key_first_time_into_invite_page";
        /**
         * 第一次安装版本号
         */
        String KEY_FIRST_VERSION_CODE = "key_first_version_code";
        /**
         * 需要 展示首次下载对话框
         */
        String KEY_NEED_SHOW_FIRST_DOWN_DIALOG = "key_need_show_first_down_dialog";
    }

    /** 广告链接 */
    interface AdLinks {
        /**
         * A fixed external URL kept as a constant rather than built at runtime.
         */
        String FACEBOOK_AD_CHOICES_URL = "https://m.facebook.com/ads/ad_choices";
    }
}
