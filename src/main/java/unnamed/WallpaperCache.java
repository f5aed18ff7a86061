package unnamed;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Keeps the last blurred wallpaper and the wallpaper it was made from, for the next lock screen.
 */
public class WallpaperCache {

    private static volatile WallpaperCache sInstance;

    private final Context context;
    private volatile Bitmap blurBitmap;
    private volatile Drawable launchWallpaper;

    private WallpaperCache(Context context) {
        this.context = context.getApplicationContext();
    }

    public static WallpaperCache getInstance(Context context) {
        if (sInstance == null) {
            synchronized (WallpaperCache.class) {
                if (sInstance == null) {
                    sInstance = new WallpaperCache(context);
                }
            }
        }
        return sInstance;
    }

    /** The current system wallpaper, or null when it cannot be read. */
    public Drawable getWallpaper() {
        try {
            return WallpaperManager.getInstance(context).getDrawable();
        } catch (Throwable e) {
            return null;
        }
    }

    public Bitmap getBlurBitmap() {
        return blurBitmap;
    }

    public void setBlurBitmap(Bitmap blurBitmap) {
        this.blurBitmap = blurBitmap;
    }

    /** Stores the wallpaper the cached blur was made from. */
    public void setWallpaper(Drawable wallpaper) {
        this.launchWallpaper = wallpaper;
    }

    public Drawable getLaunchWallpaper() {
        return launchWallpaper;
    }
}
