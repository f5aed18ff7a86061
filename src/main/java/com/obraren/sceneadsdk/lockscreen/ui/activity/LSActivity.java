/*
 * Shows the lock-screen UI on top of BaseLockScreenActivity. onCreate inflates the layout and lets
 * a style presenter add the content fragment. It also registers a receiver that closes the screen
 * on the Home or recent-apps key, sets the window to appear full screen over the keyguard, and
 * then sets the background. The background starts as a cached blurred wallpaper or the plain
 * wallpaper. A worker thread blurs a downscaled copy when none is cached or the wallpaper bitmap
 * differs from the cached launch wallpaper, then applies the result on the UI thread and caches
 * it. Static helpers build the launch intent and honour a configured activity alias.
 */
package com.obraren.sceneadsdk.lockscreen.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentTransaction;

import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.base.BaseFragment;
import com.obraren.sceneadsdk.boot.HomeWatcherReceiver;
import com.obraren.sceneadsdk.core.SceneAdSdk;
import com.obraren.sceneadsdk.lockscreen.ui.fragment.KeyDownListener;
import com.obraren.sceneadsdk.lockscreen.ui.fragment.LockScreenBaiDuFragment;
import com.obraren.sceneadsdk.lockscreen.ui.fragment.LockScreenFragment2;
import com.obraren.sceneadsdk.log.LogUtils;
import com.obraren.sceneadsdk.util.NotchUtils;
import com.obraren.sceneadsdk.util.graphics.BitmapUtils;
import com.obraren.sceneadsdk.util.graphics.StatusBarUtils;

import unnamed.BitmapBlurHelper;
import unnamed.BlurExecutor;
import unnamed.LockScreenManager;
import unnamed.ResultListener;
import unnamed.WallpaperCache;

/**
 * 锁屏Activity
 *
 */
public class LSActivity extends BaseLockScreenActivity implements LockScreenStyleView {

    /**
     * Key under which LockScreenFragment2 receives the auto-open flag as an argument.
     */
    public static final String KEY_IS_AUTO_OPEN = "key_is_auto_open";
    public static final String KEY_POSITION = "key_position";
    public static final String KEY_AD_STYLE = "key_ad_style";

    /**
     * Hides the base class TAG, so logs from this class use the simple class name.
     */
    private static final String TAG = LSActivity.class.getSimpleName();

    /**
     * Non-null after the first showFragment call, which turns every later call into a no-op.
     */
    private FragmentTransaction mTransaction;
    private ViewGroup mLayoutBackground;
    private HomeWatcherReceiver mHomeKeyReceiver;

    private KeyDownListener mKeyDownListener;
    private StylePresenter mPresenter;
    /**
     * Stays 0 until showFragment runs; onBackPressed lets back through only when it is 2.
     */
    private int mStyle;
    /**
     * Read once in onCreate to choose between the blurred wallpaper and a white background.
     */
    private boolean mNeedBlur = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lockersdk_activity_lock_screen);
        // initData must run before the blur check: loadStyle calls showFragment synchronously, and
        // showFragment may clear mNeedBlur.
        initData();
        mLayoutBackground = findViewById(R.id.charge_screen_bgs);
        initWindow();

        if(mNeedBlur){
            setBlurBg();
        }else {
            mLayoutBackground.setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration made in initData.
        if (mHomeKeyReceiver != null) {
            unregisterReceiver(mHomeKeyReceiver);
            mHomeKeyReceiver = null;
        }

        // Nulling the layout lets a still-pending blur result see null and skip applying its
        // bitmap.
        if (mLayoutBackground != null) {
            mLayoutBackground.clearAnimation();
            mLayoutBackground = null;
        }
        if (mPresenter != null) {
            mPresenter.destroy();
            mPresenter = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed for every style except 2, including before any fragment is shown.
        // Exceptions thrown by the default handling are caught and printed.
        if (mStyle != 2) {
            return;
        }
        try {
            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Baidu fragment gets the first pick of key events. mKeyDownListener is only set in
        // that branch.
        if (mKeyDownListener != null && mKeyDownListener.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        // The fade transition follows every finish, including the Home-key close and the close by
        // a higher-priority app.
        overridePendingTransition(R.anim.lockersdk_alpha_in, R.anim.lockersdk_alpha_out);
    }

    @Override
    public void showFragment(int style) {
        // Only the first call adds a fragment.
        if (mTransaction != null) {
            return;
        }
        mStyle = style;
        LogUtils.logd(TAG, "style = " + style);
        mTransaction = getSupportFragmentManager().beginTransaction();

        Intent intent = getIntent();
        if (intent != null) {
            intent.getIntExtra(KEY_AD_STYLE, -1);
            intent.getStringExtra(KEY_POSITION);
        }

        BaseFragment fragment;
        if (isUnlockBaiDu()) {
            // The Baidu branch turns blur off, sets the status bar style and routes key events to
            // the fragment, which must implement KeyDownListener or the cast throws.
            mNeedBlur = false;
            StatusBarUtils.setStatusBarStyle(this, true, -1, -1);
            fragment = new LockScreenBaiDuFragment();
            mKeyDownListener = (KeyDownListener) fragment;
        }else {
            fragment = new LockScreenFragment2();
            Bundle bundle = new Bundle();
            bundle.putBoolean(LSActivity.KEY_IS_AUTO_OPEN,mIsAutoOpen);
            fragment.setArguments(bundle);
        }
        mTransaction.add(R.id.locker_page_container,fragment);
        // Committing allowing state loss lets the fragment be added even after state was saved,
        // but the addition is then not restored with that state.
        mTransaction.commitAllowingStateLoss();
    }

    private void initWindow() {
        NotchUtils.applyNotchMode(this);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // API 28 and later use setShowWhenLocked; older versions use the window flag, so the
        // screen appears over the keyguard on both.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            setShowWhenLocked(true);
        }else {
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Content is laid out under the system bars with stable insets.
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what lets the transparent navigation bar colour
            // take effect.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
    }

    private void initData() {
        // loadStyle adds the content fragment before the Home-key receiver is registered.
        mPresenter = new StyleLockScreenPresenter(this);
        mPresenter.loadStyle();
        mHomeKeyReceiver = new HomeWatcherReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // ACTION_CLOSE_SYSTEM_DIALOGS carries a reason extra; only the homekey and
                // recentapps reasons close the screen, and other reasons are ignored.
                if (intent != null && !TextUtils.isEmpty(intent.getAction())
                        && Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                    String reason = intent.getStringExtra("reason");
                    if ("homekey".equals(reason) || "recentapps".equals(reason)) {
                        // The activity finishes first, then the configured result listener, if
                        // any, is told of success.
                        finish();
                        ResultListener resultListener = LockScreenManager.getConfig().getResultListener();
                        if (resultListener != null){
                            resultListener.onSuccess();
                        }

                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(mHomeKeyReceiver, intentFilter);
    }

    private void setBlurBg() {
        try {
            // One try block wraps every step, so any failure is logged and leaves whichever
            // background was already set.
            final WallpaperCache wallpaperCache = WallpaperCache.getInstance(this);
            final Drawable wallpaper = wallpaperCache.getWallpaper();
            boolean isHasBlurBitmap = hasBlurBitmap();
            if (isHasBlurBitmap) {
                mLayoutBackground.setBackground(new BitmapDrawable(getResources(),
                        wallpaperCache.getBlurBitmap()));
            } else {
                // 先设置成清晰的壁纸
                mLayoutBackground.setBackground(wallpaper);
            }
            boolean isTheSameBitmap = isTheSameLaunchWallpaper(wallpaper);
            // Work is skipped only when a usable blur is cached and the current wallpaper bitmap
            // equals the launch wallpaper bitmap. A cached blur with a changed wallpaper is
            // blurred again.
            if (!isHasBlurBitmap || !isTheSameBitmap) {
                //需要处理高斯模糊,放到子线程里进行处理
                BlurExecutor.getInstance().getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Drawables that are not BitmapDrawable are not blurred, and the sharp
                            // wallpaper stays as the background.
                            if (wallpaper instanceof BitmapDrawable) {
                                Bitmap originalBitmap = ((BitmapDrawable) wallpaper).getBitmap();
                                if (originalBitmap == null || originalBitmap.isRecycled()) {
                                    return;
                                }
                                // The wallpaper is shrunk by a factor of 0.2 and then blurred with
                                // radius 10, so the blur runs over fewer pixels than the full
                                // wallpaper.
                                Bitmap scaledBitmap = BitmapUtils.scaleBitmap(originalBitmap, 0.2f);
                                if (scaledBitmap == null || scaledBitmap.isRecycled()) {
                                    return;
                                }
                                final Bitmap blurBitmap = BitmapBlurHelper.blur(scaledBitmap, 10);
                                if (blurBitmap == null || blurBitmap.isRecycled()) {
                                    return;
                                }

                                // The view may only change on the UI thread; the check inside
                                // drops the result once onDestroy has nulled the layout or the
                                // activity is destroyed.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (blurBitmap.isRecycled()
                                                || mLayoutBackground == null || isDestory()) {
                                            return;
                                        }
                                        mLayoutBackground.setBackground(new BitmapDrawable(
                                                getResources(), blurBitmap));
                                    }
                                });
                                // The cache is written on the worker thread whether or not the UI
                                // applied the bitmap, so the next opening can show the blur at
                                // once.
                                wallpaperCache.setBlurBitmap(blurBitmap);
                                wallpaperCache.setWallpaper(wallpaper);
                            }
                        } catch (Throwable e) {
                            LogUtils.loge(TAG, "锁屏设置高斯模糊失败： " + e.getMessage());
                        }
                    }
                });
            }
        } catch (Throwable e) {
            LogUtils.loge(TAG, "锁屏设置高斯模糊失败： " + e.getMessage());
        }
    }

    /**
     * A cached blur counts as usable when it is non-null and not recycled.
     */
    private boolean hasBlurBitmap() {
        Bitmap bitmap = WallpaperCache.getInstance(this).getBlurBitmap();
        return bitmap != null && !bitmap.isRecycled();
    }

    /**
     * Returns false unless both drawables are BitmapDrawable and the current bitmap is non-null
     * and equal to the launch bitmap.
     */
    private boolean isTheSameLaunchWallpaper(Drawable currentWallpaper) {
        if (!(currentWallpaper instanceof BitmapDrawable)) {
            return false;
        }
        Drawable launchWallpaper = WallpaperCache.getInstance(this).getLaunchWallpaper();
        if (!(launchWallpaper instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap currentBitmap = ((BitmapDrawable) currentWallpaper).getBitmap();
        Bitmap launchBitmap = ((BitmapDrawable) launchWallpaper).getBitmap();
        return currentBitmap != null && currentBitmap.equals(launchBitmap);
    }

    /**
     * Returns the alias from the SDK params when it is non-empty, otherwise this class's canonical
     * name; it is used as the component's class name.
     */
    public static String getLockScreenActivityName() {
        if (SceneAdSdk.getParams() != null
                && !TextUtils.isEmpty(SceneAdSdk.getParams().getLockScreenAlias())) {
            return SceneAdSdk.getParams().getLockScreenAlias();
        }
        return LSActivity.class.getCanonicalName();
    }

    public static Intent generateLockScreenIntent(Context context) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context, getLockScreenActivityName()));
        // FLAG_ACTIVITY_NEW_TASK lets the intent be started from a context that is not an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * 是否是百度锁屏
     */
    private static boolean isUnlockBaiDu() {
        return false;
    }

    public static boolean isUnlock() {
        return true;
    }
}
