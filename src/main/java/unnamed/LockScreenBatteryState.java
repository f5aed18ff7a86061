/*
 * Keeps the battery values that callers set and works out a charge state from each battery ratio.
 * The getters return only what the setters last stored; nothing here reads the battery itself.
 */
package unnamed;

/**
 * In-memory holder for the battery state the lock screen shows
 */
final class LockScreenBatteryState implements BatteryState {

    private boolean charging = false;

    private float batteryRatio = 0;
    /**
     * Starts at 0, which matches the initial battery ratio of 0.
     */
    private int chargeState;
    private int batteryLevel = 0;
    private String label;

    @Override
    public boolean isCharging() {
        return charging;
    }

    @Override
    public void setCharging(boolean charging) {
        this.charging = charging;
    }

    @Override
    public void setBatteryRatio(float batteryRatio) {
        this.batteryRatio = batteryRatio;

        // A ratio below 0.8 gives state 0, from 0.8 to just under 1.0 gives 1, and 1.0 or more
        // gives 2, so 0.95 gives 1. A NaN ratio fails both checks and gives 2.
        if (this.batteryRatio < 0.8F) {
            chargeState = 0;
        } else if (this.batteryRatio < 1.0F) {
            chargeState = 1;
        } else {
            chargeState = 2;
        }
    }

    @Override
    public float getBatteryRatio() {
        return batteryRatio;
    }

    @Override
    public int getChargeState() {
        return chargeState;
    }

    @Override
    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    @Override
    public int getBatteryLevel() {
        return batteryLevel;
    }

    @Override
    public void setName(String name) {
        // The name is kept in label, so getLabel returns the name set here.
        this.label = name;
    }

    @Override
    public String getLabel() {
        return label;
    }
}
