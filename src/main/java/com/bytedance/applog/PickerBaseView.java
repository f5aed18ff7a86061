/*
 * Base for the picker's floating windows. It holds the application and picker delegate, shows
 * short-lived text toasts inside the window, and sends the Back key to the delegate.
 */
package com.bytedance.applog;

import android.app.Application;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.applog.picker.PickerDelegate;

public class PickerBaseView extends FloatingWindowView {

    public final Application application;
    public final PickerDelegate pickerDelegate;
    /**
     * Time and bottom margin of the last toast, used to stack a toast shown within two seconds
     * above the previous one.
     */
    public long lastToastTime = 0;
    public int toastOffset = 0;

    public PickerBaseView(Application application, PickerDelegate pickerDelegate) {
        super(application);
        this.application = application;
        this.pickerDelegate = pickerDelegate;
    }

    public void hideButtons() {
        throw null;
    }

    /**
     * Subclasses may return true to swallow Back before the delegate is asked.
     */
    public boolean shouldConsumeBack() {
        return false;
    }

    public void showToast(String msg) {
        final TextView textView = new TextView(getContext());
        textView.setText(msg);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundColor(0xFF1F2022);
        textView.setTextColor(0xFFFFFFFF);
        textView.setPadding(24, 24, 24, 24);
        long now = System.currentTimeMillis();
        int offset = DisplayUtils.dpToPx(application, 30.0F);
        // Stack toasts shown in quick succession above each other
        if (now - lastToastTime < 2000) {
            offset = toastOffset + DisplayUtils.dpToPx(application, 40.0F);
        }
        toastOffset = offset;
        lastToastTime = now;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        layoutParams.bottomMargin = offset;
        addView(textView, layoutParams);
        // Each toast removes itself after two seconds, regardless of later toasts.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                removeView(textView);
            }
        }, 2000);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only Back's key-up is intercepted; other events, and a Back that no one consumes, go to
        // the default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            // When the view consumes Back itself, the delegate's handleBack is not called.
            if (shouldConsumeBack() || pickerDelegate.handleBack()) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

}
