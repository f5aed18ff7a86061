/*
 * Base for game screens that fixes the creation order: the optional beforeContentView runs before
 * setContentView with getLayoutId, then init receives the saved state. It also offers a fragment
 * search across nested fragment managers, toasts, a jump to the app's system settings page, a
 * see-through status bar, and an EventBus unregister on destroy.
 */
package com.tornetra.animal_elimination.base;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import org.greenrobot.eventbus.EventBus;

/**
 * 游戏页面的基类：beforeContentView → setContentView(getLayoutId()) → init
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window settings made here apply before the layout is inflated.
        beforeContentView();
        setContentView(getLayoutId());
        init(savedInstanceState);
    }

    protected abstract int getLayoutId();

    protected void beforeContentView() {
    }

    protected abstract void init(Bundle savedInstanceState);

    /**
     * 找到已添加的某类 Fragment，也查找 NavHostFragment 等容器内的子 Fragment
     */
    protected <T extends Fragment> T getFragment(FragmentActivity activity, Class<T> clazz) {
        return findFragment(activity.getSupportFragmentManager(), clazz);
    }

    /**
     * Depth-first: each fragment is tested before its children, in getFragments order, and the
     * first match wins; null when nothing matches.
     */
    private static <T extends Fragment> T findFragment(FragmentManager manager, Class<T> clazz) {
        for (Fragment fragment : manager.getFragments()) {
            if (clazz.isInstance(fragment)) {
                return clazz.cast(fragment);
            }
            T child = findFragment(fragment.getChildFragmentManager(), clazz);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    protected void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected void toast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * 打开本应用的系统设置页（去允许权限）
     */
    protected void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    /**
     * 透明状态栏，内容延伸到状态栏下
     */
    protected void initStatusBar() {
        // setStatusBarColor takes effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS on and the
        // translucent flag off.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = getWindow().getDecorView();
        // LAYOUT_FULLSCREEN puts content under the status bar, so layouts must leave room for it
        // themselves; LAYOUT_STABLE keeps the insets steady.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Subclasses that register with the default bus are unregistered here; the check skips
        // those that never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
