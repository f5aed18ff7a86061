/*
 * Holds power-saving constants: time spans, numeric codes and counts, preference and extra keys,
 * package names, and broadcast action strings. The time values work out to 1000 ms, 10 * 1000 =
 * 10000 ms, 5 * 60 * 1000 = 300000 ms and 3 * 60 * 1000 = 180000 ms. HOUR_IN_SECONDS is 3600 and
 * is measured in seconds, not milliseconds. PriorityManager multiplies interval seconds by
 * ONE_SECOND_MILLIS.
 */
package unnamed;

/**
 * 常量
 */
public interface PowerSaveConstants {

    /**
     * 1秒的毫秒数
     */
    int ONE_SECOND_MILLIS = 1000;

    /**
     * 10秒的毫秒数
     */
    int TEN_SECONDS_MILLIS = ONE_SECOND_MILLIS * 10;

    /**
     * 5分钟的毫秒数
     */
    int FIVE_MINUTES_MILLIS = ONE_SECOND_MILLIS * 60 * 5;

    /**
     * 3分钟的毫秒数
     */
    int THREE_MINUTES_MILLIS = ONE_SECOND_MILLIS * 60 * 3;

    /**
     * 1小时的秒数
     */
    int HOUR_IN_SECONDS = 60 * 60;

    /**
     * 其他值
     */
    int ZERO_VALUE = 0;
    /**
     * CODE_ZERO has the same value as ZERO_VALUE, so the two can be mixed without changing
     * results.
     */
    int CODE_ZERO = 0;
    int CODE_ONE = 1;
    int CODE_TWO = 2;
    int CODE_MINUS_TWO = -2;


    /**
     * 命名相关
     */
    String CONFIG_SYS_SETTING = "sys_setting_configuration";
    String KEY_CONFIG_SIGN = "is_config_sign";
    /**
     * Several action strings are built from this prefix, so changing it changes all of them.
     */
    String PACKAGE_PREFIX = "xmscenesdk";
    String EXTRA_TOTAL_TIME = "extra_total_time";
    String EXTRA_LEVEL = "extra_level";
    String EXTRA_LOGICAL_STATE = "extra_logical_state";
    /**
     * Unlike the other EXTRA_ values, this value and the next carry no "extra_" prefix.
     */
    String EXTRA_ADD_TIME = "add_time";
    String EXTRA_ENDURANCE_TIME = "endurance_time";

    /**
     * 系统包
     */
    String SYSTEM_NAME = "system";
    String SYSTEM_NAME_ANDROID = "android";

    String CONFIG_SYS = "sys_configuration";
    String KEY_BRIGHTNESS = "brightness";

    String KEY_COMM_MODE = "comm_mode";

    /**
     * 收到广播的action
     */
    String ACTION_BATTERY_CHANGED = PACKAGE_PREFIX + ".powersave.contants.ACTION_BATTERY_CHANGED";

    /**
     * 进程名称
     */
    String PKG_PHONE = "com.android.phone";
    String PKG_ANDROID = "com.android";
    String PKG_ALARM_CLOCK = "com.android.alarmclock";

    /**
     * 高温数据
     */
    String KEY_HIGH_TEMP = "high_temp_key";// 当前温度是否处于高温状态
    String KEY_LAST_HIGH_TEMP_ALARM_TIME = "last_high_tiem_alarm_time";// 上一次高温提醒时间
    int TEMP_LIMIT = 125;// 温度限制
    String KEY_LAST_CHARGE_END_TIME = "last_charge_end_time";// 上次充电结束时间
    /**
     * This resolves to the prefix followed by ".powersave.constants.ACTION_FORCE_STOP_RINGTONE".
     */
    String ACTION_FORCE_STOP_RINGTONE = PACKAGE_PREFIX + ".powersave.constants.ACTION_FORCE_STOP_RINGTONE";

    /**
     * 通知服务
     */
    String ACTION_POWERSAVE_NOTIFY = PACKAGE_PREFIX + ".powersave.notify";

    /**
     * 网络
     */
    String NETWORK_AUTOSYNC = "autosync";
    String NETWORK_GPRS = "gprs";
    String NETWORK_GPS = "gps";
    String NETWORK_WIFI = "wifi";
    String NETWORK_BLUETOOTH = "bluetooth";
    boolean FLAG_DISABLED = false;
    /**
     * Equals CODE_ONE, which is 1.
     */
    int FLAG_ON = CODE_ONE;

    /**
     * 常量值
     */
    int COUNT_TEN = 10;
    int COUNT_TWENTY_ONE = 21;
    int COUNT_FORTY = 40;
    int COUNT_FOUR = 4;
    int COUNT_EIGHT = 8;
    /**
     * Also 1, because it is defined through CODE_ONE.
     */
    int LEVEL_ONE = CODE_ONE;
    /**
     * This and COUNT_HUNDRED are both 100 but are kept as separate names.
     */
    int LIMIT_HUNDRED = 100;
    int COUNT_HUNDRED = 100;

    /**
     * 包名
     */
    String PKG_GOOGLE_GAPPS = "com.google.process.gapps";
    String PKG_GMS = "com.google.android.gms";

    /**
     * 通知广播
     */
    String ACTION_KILL_PROCESS_FINISH = PACKAGE_PREFIX + ".powersave.contants.action_kill_process_finish";
    /**
     * Extra keys that go with ACTION_KILL_PROCESS_FINISH.
     */
    String EXTRA_FROM_KILL_UTIL = "from_kill_util";
    String EXTRA_KILL_APP_SIZE = "kill_app_size";
    String EXTRA_KILL_APP_PACKAGES = "kill_apps_package_names";

    /**
     * 待机闹钟广播
     */
    String ACTION_PENDING_EXCESSIVE = PACKAGE_PREFIX + ".powersave.contants.ACTION_PENDING_EXCESSIVE";

    /**
     * Written out in full rather than built from PACKAGE_PREFIX.
     */
    String ACTION_ANSWER_AVAILABLE_TIME = "com.fafa.applocker.gowidget.powersave.constants.answer_available_time";
    String EXTRA_MODE = "extra_mode";

}
