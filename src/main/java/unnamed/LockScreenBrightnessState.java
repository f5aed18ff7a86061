package unnamed;

/**
 * In-memory holder for lock screen display values
 */
final class LockScreenBrightnessState implements AdConfigValues {

    private boolean enabled = false;

    private float brightness = 0;
    /**
     * Starts at 0, which matches the initial brightness of 0.
     */
    private int level;
    private int mode = 0;
    private String label;

    @Override
    public boolean isVisible() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean lowBrightnessEnable) {
        this.enabled = lowBrightnessEnable;
    }

    @Override
    public void setScale(float brightness) {
        this.brightness = brightness;

        // Buckets are: below 0.8 gives 0, 0.8 up to but not including 1.0 gives 1, and 1.0 or more
        // gives 2. For example, 0.5 gives 0, 0.9 gives 1 and 1.2 gives 2. NaN fails both
        // comparisons and gives 2.
        if (this.brightness < 0.8F) {
            level = 0;
        } else if (this.brightness < 1.0F) {
            level = 1;
        } else {
            level = 2;
        }
    }

    @Override
    public float getRatio() {
        return brightness;
    }

    @Override
    public int getInterval() {
        return level;
    }

    @Override
    public void setLimit(int limit) {
        this.mode = limit;
    }

    @Override
    public int getValueCount() {
        return mode;
    }

    @Override
    public void setName(String name) {
        this.label = name;
    }

    @Override
    public String getLabel() {
        return label;
    }
}
