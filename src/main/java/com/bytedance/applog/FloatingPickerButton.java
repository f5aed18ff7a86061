/*
 * Runs a draggable floating "BAV" button. When the button's window is dragged, it looks for
 * element views under the button's centre and highlights one of them. The touch handler moves the
 * window through the WindowManager, rebuilds the container's shared hit list and current index,
 * and records the top hit as the selected element. A handler message delivered after one second
 * without an applied move steps the highlight to the next stacked hit. Lifting after a drag passes
 * the selection to the picker delegate, while a tap toggles the login and heat-map buttons, which
 * report to the same delegate.
 */
package com.bytedance.applog;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.applog.picker.PickerDelegate;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.Collections;

public class FloatingPickerButton extends PickerBaseView implements View.OnClickListener, View.OnTouchListener {

    /**
     * Platform touch slop squared, so distance checks can compare squared lengths without a square
     * root.
     */
    public final int touchSlopSquared;
    public final TextView mainButton;
    public final ImageView heatButton;
    public final ImageView loginButton;
    /**
     * True once the current gesture has left the slop circle around its down point; decides
     * whether lifting selects an element or clicks the button.
     */
    public boolean isDragging;
    /**
     * Raw position at which the window was last moved; the next move is measured from here, not
     * from the previous touch event.
     */
    public float lastRawX;
    public float lastRawY;
    public float downRawX;
    public float downRawY;
    public final ViewPickerLayout pickerContainer;
    public final WindowManager windowManager;
    public final int[] location;
    /**
     * Element tagged on the highlighted hit view; null until this gesture has moved the window, or
     * when nothing lies under the button.
     */
    public ElementInfo selectedElement;
    public Handler highlightHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // A message acts only if its element is still the selection, so one made stale by a
            // later move or touch-down does nothing.
            if (msg.obj == selectedElement) {
                // Step the highlight on to the next view under the button, if there is one
                if (pickerContainer.currentIndex + 1 < pickerContainer.hitViews.size()) {
                    pickerContainer.hitViews.get(pickerContainer.currentIndex).setVisibility(View.INVISIBLE);
                    pickerContainer.hitViews.get(++pickerContainer.currentIndex).setVisibility(View.VISIBLE);
                }
                // At the last hit the index stays put, the tag equals the selection and no message
                // is posted, which ends the cycle; with three stacked hits the highlight reaches
                // the third after two seconds.
                ElementInfo tag = (ElementInfo) pickerContainer.hitViews.get(pickerContainer.currentIndex).getTag();
                if (tag != selectedElement) {
                    selectedElement = tag;
                    Message message = Message.obtain();
                    message.obj = selectedElement;
                    highlightHandler.sendMessageDelayed(message, 1000);
                }
            }
            return true;
        }
    });

    public FloatingPickerButton(Application application, PickerDelegate pickerDelegate, ViewPickerLayout pickerContainer) {
        super(application, pickerDelegate);
        int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // For example a scaled slop of 8 px gives 64, so a move of 6 px right and 6 px down (72)
        // counts as beyond the slop.
        touchSlopSquared = touchSlop * touchSlop;
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        this.pickerContainer = pickerContainer;
        location = new int[2];
        mainButton = new TextView(getContext());
        mainButton.setBackgroundResource(R.drawable.picker_bg_blue);
        mainButton.setTextColor(Color.parseColor("#FFFFFF"));
        mainButton.setText("BAV");
        mainButton.setGravity(Gravity.CENTER);
        mainButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        int buttonSize = DisplayUtils.dpToPx(getContext(), 52.0f);
        FrameLayout.LayoutParams mainParams = new FrameLayout.LayoutParams(buttonSize, buttonSize);
        mainParams.gravity = Gravity.CENTER_VERTICAL;
        addView(mainButton, mainParams);
        mainButton.setOnClickListener(this);
        mainButton.setOnTouchListener(this);
        loginButton = new ImageView(getContext());
        loginButton.setBackgroundResource(R.drawable.picker_bg_white);
        int padding = DisplayUtils.dpToPx(getContext(), 12.0F);
        loginButton.setPadding(padding,padding,padding,padding);
        loginButton.setImageResource(R.drawable.picker_login);
        FrameLayout.LayoutParams loginParams = new FrameLayout.LayoutParams(buttonSize, buttonSize);
        // The buttons sit in a row 12 dp apart: with 52 dp buttons the login button starts at 64
        // dp and the heat button at twice that, 128 dp.
        loginParams.leftMargin = padding + buttonSize;
        loginParams.gravity = Gravity.CENTER_VERTICAL;
        addView(loginButton, loginParams);
        loginButton.setOnClickListener(this);
        heatButton = new ImageView(getContext());
        heatButton.setBackgroundResource(R.drawable.picker_bg_white);
        heatButton.setImageResource(R.drawable.picker_heat);
        FrameLayout.LayoutParams heatParams = new FrameLayout.LayoutParams(buttonSize, buttonSize);
        heatParams.gravity = Gravity.CENTER_VERTICAL;
        heatParams.leftMargin = loginParams.leftMargin * 2;
        addView(heatButton, heatParams);
        heatButton.setOnClickListener(this);
    }

    @Override
    public void hideButtons() {
        loginButton.setVisibility(GONE);
        heatButton.setVisibility(GONE);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Both the gesture start and the last applied position start at the touch-down
                // point, and nothing is selected until this gesture moves the window.
                lastRawX = downRawX = event.getRawX();
                lastRawY = downRawY = event.getRawY();
                isDragging = false;
                selectedElement = null;
                break;
            case MotionEvent.ACTION_MOVE:
                // The move that first crosses the slop only switches into dragging and hides the
                // login button; the window does not move until a later event.
                if (!isDragging) {
                    float dX = event.getRawX() - downRawX;
                    float dY = event.getRawY() - downRawY;
                    if ((dX * dX + dY * dY) > touchSlopSquared) {
                        isDragging = true;
                        pickerDelegate.setDragging(true);
                        loginButton.setVisibility(GONE);
                    }
                    break;
                }
                float dX = event.getRawX() - lastRawX;
                float dY = event.getRawY() - lastRawY;
                // Smaller moves are not applied and the reference point is kept, so slow drags add
                // up until they pass the slop from the last applied position.
                if ((dX * dX + dY * dY) > touchSlopSquared) {
                    WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
                    params.x += (int) dX;
                    // The window's y offset changes against the finger's vertical delta, while x
                    // follows it.
                    params.y -= (int) dY;
                    windowManager.updateViewLayout(this, params);
                    mainButton.getLocationOnScreen(location);
                    int centerX = location[0] + mainButton.getWidth() / 2;
                    int centerY = location[1] + mainButton.getHeight() / 2;
                    // Collect the views lying under the button's centre, hiding all of them
                    int childCount = pickerContainer.getChildCount();
                    pickerContainer.hitViews.clear();
                    pickerContainer.currentIndex = 0;
                    for (int i = 0; i < childCount; i++) {
                        View child = pickerContainer.getChildAt(i);
                        // hitRect is a single rectangle owned by the container and reused for
                        // every child.
                        child.getGlobalVisibleRect(pickerContainer.hitRect);
                        if (pickerContainer.hitRect.contains(centerX, centerY)) {
                            pickerContainer.hitViews.add(child);
                        }
                        // Every child is hidden, hit or not, so at most the one chosen below stays
                        // visible.
                        child.setVisibility(INVISIBLE);
                    }
                    if (pickerContainer.hitViews.size() > 0) {
                        // Order comes from HitViewComparator; the first hit after sorting is the
                        // one shown and selected.
                        Collections.sort(pickerContainer.hitViews, new HitViewComparator(pickerContainer));
                        pickerContainer.hitViews.get(0).setVisibility(VISIBLE);
                    }
                    selectedElement = pickerContainer.hitViews.size() > 0 ? (ElementInfo) pickerContainer.hitViews.get(0).getTag() : null;
                    if (selectedElement != null) {
                        scheduleSelection();
                    }
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                }
                break;
            // A dragged gesture hands over its final selection; one that never left the slop is
            // treated as a tap on the main button.
            case MotionEvent.ACTION_UP:
                if (isDragging) {
                    if (selectedElement != null) {
                        pickerDelegate.selectElement(selectedElement);
                    }
                } else {
                    mainButton.performClick();
                }
            // UP has no break and falls through, so both lifting and cancelling end the delegate's
            // dragging state.
            case MotionEvent.ACTION_CANCEL:
                pickerDelegate.setDragging(false);
                break;
            default:
                break;
        }
        return true;
    }

    public final void scheduleSelection() {
        // Each applied move restarts the second of stillness.
        highlightHandler.removeCallbacksAndMessages(null);
        Message message = Message.obtain();
        message.obj = selectedElement;
        highlightHandler.sendMessageDelayed(message, 1000);
    }

    @Override
    public void onClick(View v) {
        if (v == mainButton) {
            // Login and heat toggle independently; after a drag has hidden login while heat was
            // shown, a tap shows login and hides heat.
            loginButton.setVisibility(loginButton.getVisibility() == VISIBLE ? GONE : View.VISIBLE);
            heatButton.setVisibility(heatButton.getVisibility() == VISIBLE ? GONE : View.VISIBLE);
        } else if (v == loginButton) {
            // 调用登录
            pickerDelegate.login();
        } else { // heat map
            // 切换热图
            pickerDelegate.toggleHeatMap();
        }
        // Clicks on all three buttons are reported to the Sensors Data auto-track helper after
        // being handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
