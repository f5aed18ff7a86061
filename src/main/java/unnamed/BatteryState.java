/*
 * Battery values the lock screen reads and sets; getChargeState has no setter, so each
 * implementation works it out itself.
 */
package unnamed;

/**
 * @desc: 与锁屏模块进行对接的类， 实现该类的接口
 */
public interface BatteryState {

    boolean isCharging();

    String getLabel();

    int getChargeState();

    float getBatteryRatio();

    int getBatteryLevel();

    void setBatteryRatio(float batteryRatio);

    void setBatteryLevel(int batteryLevel);

    void setName(String name);

    void setCharging(boolean charging);
}
