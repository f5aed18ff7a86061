/*
 * Immutable event carrying a single int type, set once by the constructor.
 */
package unnamed;

/**
 * 引导广告领取金币事件, type 1 = 已加金币
 */
public class AddGuideCoinEvent {

    private final int type;

    public AddGuideCoinEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
