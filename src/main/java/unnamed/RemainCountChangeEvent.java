package unnamed;

/**
 * Posted on EventBus when the pendant's remaining click count changes.
 */
public class RemainCountChangeEvent {

    private final int remainCount;

    public RemainCountChangeEvent(int remainCount) {
        this.remainCount = remainCount;
    }

    public int getRemainCount() {
        return remainCount;
    }
}
