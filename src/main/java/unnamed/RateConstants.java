/*
 * Holds fixed double rates, one per network, device or charging state, plus MAX_HOURS of 20.
 * Nothing in this interface applies them. The GPS rate of 0.024 is three times the Wi-Fi rate of
 * 0.008.
 */
package unnamed;

/**
 * @desc: 电量消耗率常量
 */
public interface RateConstants {

    double RATE_WIFI = 0.008;

    double RATE_MOBILE_NETWORK = 0.008;

    double RATE_GPS = 0.024;

    double RATE_MOBILE_DATA = 0.008;

    /*-----------------------------------------------------------------------------------------*/

    double RATE_BLUETOOTH = 0.008;

    double RATE_TOUCH_MODE = 0.0027;

    double RATE_PLUGGED = 0.00096;

    /*-----------------------------------------------------------------------------------------*/

    double RATE_POWER_SAVE = 0.0027;

    double RATE_CHARGING = 0.000135;

    /*-----------------------------------------------------------------------------------------*/


    int MAX_HOURS = 20;
}
