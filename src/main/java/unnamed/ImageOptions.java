package unnamed;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Image loading options shared by the SDK views.
 */
public class ImageOptions {

    public static DisplayImageOptions getDefaultOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
