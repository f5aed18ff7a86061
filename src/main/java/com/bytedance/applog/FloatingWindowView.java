/*
 * Shows this layout as its own system overlay window, sized to its content and anchored to the
 * bottom-left corner. show and dismiss share the showing flag, so a repeated call to either does
 * nothing until the other has run.
 */
package com.bytedance.applog;

import android.app.Application;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * A FrameLayout in its own overlay window at the bottom left, focusable so it gets the back key.
 */
public class FloatingWindowView extends FrameLayout {

    private final WindowManager windowManager;
    /**
     * Guards addView and removeView, because adding a view that is already attached, or removing
     * one that is not, makes WindowManager throw.
     */
    private boolean showing;

    public FloatingWindowView(Application application) {
        super(application);
        windowManager = (WindowManager) application.getSystemService(Application.WINDOW_SERVICE);
    }

    public void show() {
        if (showing) {
            return;
        }
        // From API 26 (O) overlay windows must use TYPE_APPLICATION_OVERLAY, and older versions
        // take TYPE_PHONE. FLAG_NOT_TOUCH_MODAL passes touches outside this window to the windows
        // behind it.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.LEFT | Gravity.BOTTOM;
        windowManager.addView(this, params);
        showing = true;
    }

    public void dismiss() {
        if (showing) {
            windowManager.removeView(this);
            showing = false;
        }
    }
}
