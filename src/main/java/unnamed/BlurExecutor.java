/*
 * Holds one eagerly created single-thread executor shared through getInstance(); tasks submitted
 * to it run one at a time in submission order.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * One background thread for wallpaper blurring and cache loading.
 */
public final class BlurExecutor {

    private static final BlurExecutor INSTANCE = new BlurExecutor();

    private final Executor executor = Executors.newSingleThreadExecutor();

    private BlurExecutor() {
    }

    public static BlurExecutor getInstance() {
        return INSTANCE;
    }

    public Executor getExecutor() {
        return executor;
    }
}
