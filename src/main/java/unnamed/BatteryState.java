package unnamed;

/**
 * @desc: 与锁屏模块进行对接的类， 实现该类的接口
 */
public interface BatteryState {

    boolean isCharging();

    String getLabel();

    int getInterval();

    float getRatio();

    int getValueCount();

    void setScale(float scale);

    void setLimit(int limit);

    void setName(String name);

    void setCharging(boolean charging);
}
