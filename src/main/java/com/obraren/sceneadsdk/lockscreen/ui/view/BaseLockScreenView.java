/*
 * Base lock screen layout that shows time, date and battery, turns slide gestures into phone,
 * camera or exit actions, and can host a news fragment. After inflation it binds its child views,
 * records when it was shown, and fills in time and battery from LockScreenManager's config. The
 * fragment's broadcast receivers then call refreshTime, refreshBattery and refreshBatteryIcon as
 * things change. Touches go to a SlideTouchListener built around this view. The IScrollView
 * methods supply the side views, the enable check and the resulting action. Actions that leave the
 * lock screen go through the ScreenCallbacks listener, which onHide clears.
 */
package com.obraren.sceneadsdk.lockscreen.ui.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.lockscreen.ui.fragment.LockScreenNewsFragment;
import com.obraren.sceneadsdk.lockscreen.utils.SwipeDismissTouchListener;
import com.obraren.sceneadsdk.news.home.data.NewsHomeDataBean;
import com.obraren.sceneadsdk.sign_fuli.SceneSdkSignFuliActivity;
import com.obraren.sceneadsdk.util.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import unnamed.AppLaunchUtils;
import unnamed.LockScreenManager;
import unnamed.NewsCallback;
import unnamed.NewsRepository;
import unnamed.ResultListener;
import unnamed.ScreenCallbacks;

/**
 * 显示时间日期以及电量信息
 */
public abstract class BaseLockScreenView extends RelativeLayout implements View.OnClickListener, View.OnTouchListener, IScrollView, ILockScreenView {
    /**
     * Milliseconds after shownTime before scrolling is allowed, unless touchAllowed is set.
     */
    protected static final long TOUCH_DELAY = 2000;
    /**
     * Battery ratio between 0 and 1, copied from the config by refreshBattery. refreshBatteryIcon
     * reuses it, so an icon-only refresh shows the last copied level.
     */
    protected float batteryLevel;

    protected TextView timeText;
    protected TextView dateText;

    protected ImageView batteryIcon, phoneCallIcon, takePhotoIcon, menuIcon;
    protected TextView batteryPercentText;

    protected ExtraDisplayView extraDisplayView;

    //横向滑动回调
    protected SwipeDismissTouchListener.SwipeCallback touchHorizontalListener;

    protected long shownTime = 0;
    protected boolean touchAllowed = false;

    protected ScreenCallbacks listener;
    private final SlideTouchListener touchHandler = new SlideTouchListener(this);
    private FragmentTransaction transaction;
    private FragmentManager fragmentManager;

    public BaseLockScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(ScreenCallbacks listener) {
        this.listener = listener;
    }

    public void setTouchHorizontalListener(SwipeDismissTouchListener.SwipeCallback touchHorizontalListener) {
        this.touchHorizontalListener = touchHorizontalListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Views are bound before init because init writes time and battery into them.
        findViews();
        init();
    }

    protected void findViews() {
        timeText = findViewById(R.id.lock_screen_time);
        dateText = findViewById(R.id.lock_screen_date);
        batteryIcon = findViewById(R.id.battery_icon);
        batteryPercentText = findViewById(R.id.battery_percent);
        phoneCallIcon = findViewById(R.id.lock_screen_phone_call);
        takePhotoIcon = findViewById(R.id.lock_screen_take_photo);
        menuIcon = findViewById(R.id.lock_screen_menu);
        extraDisplayView = findViewById(R.id.extraDisplayView);
    }

    protected void init() {
        setOnTouchListener(this);
        shownTime = System.currentTimeMillis();
        // The sign-in entry is shown and made clickable only when the config enables it and the
        // layout contains it.
        if (LockScreenManager.getConfig().isShowLockWelfareEntrance()) {
            View signEnter = findViewById(R.id.sign_enter);
            if (signEnter != null) {
                signEnter.setVisibility(VISIBLE);
                signEnter.setOnClickListener(this);
            }
        }
        // refreshTime fills in time and date. refreshBattery fills in battery text and icon from
        // the stored config.
        refreshTime();
        refreshBattery();
        ViewUtils.show(menuIcon);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return touchHandler.onTouch(v, event);
    }

    @Override
    public void onClick(final View v) {
        // Only the sign-in entry triggers an action; the analytics call below runs for every
        // click.
        if (v.getId() == R.id.sign_enter) {
            Intent intent = new Intent();
            intent.setClass(getContext(), SceneSdkSignFuliActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppLaunchUtils.startActivity(getContext(), intent);
            exitLockScreen();
            if (listener != null) {
                listener.uploadEvent("点击赚现金");
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onHide() {
        // Dropping both callbacks means later clicks and swipes no longer reach the fragment.
        listener = null;
        touchHorizontalListener = null;
        GradientShaderTextView slideToUnlock = findViewById(R.id.slide_to_unlock);
        if (slideToUnlock != null) {
            slideToUnlock.stop();
        }
    }

    /**
     * 局部刷新电量相关UI
     */
    @Override
    public void refreshBattery() {
        // 更新数据
        batteryLevel = LockScreenManager.getConfig().getBatteryRatio();
        // The cast truncates: a ratio of 0.456 shows as 45%.
        int percent = (int) (batteryLevel * 100);
        if (batteryPercentText != null) {
            batteryPercentText.setText(percent + "%");
        }
        refreshBatteryIcon();
    }

    /**
     * 根据充电状态和电量显示电池图标
     */
    @Override
    public void refreshBatteryIcon() {
        if (batteryIcon == null) {
            return;
        }
        int percent = (int) (batteryLevel * 100);
        // Charging takes priority over level. Otherwise, 30% or less, 31 to 60%, 61 to 94% and 95%
        // or more each pick their own icon; a ratio of 0.95 gives 95 and the full icon.
        if (LockScreenManager.getConfig().isCharging()) {
            batteryIcon.setImageResource(R.drawable.lockersdk_battery_charging);
        } else if (percent <= 30) {
            batteryIcon.setImageResource(R.drawable.lockersdk_battery_20);
        } else if (percent <= 60) {
            batteryIcon.setImageResource(R.drawable.lockersdk_battery_50);
        } else if (percent <= 94) {
            batteryIcon.setImageResource(R.drawable.lockersdk_battery_70);
        } else {
            batteryIcon.setImageResource(R.drawable.lockersdk_battery_full);
        }
    }

    /**
     * 刷新时间和日期显示
     */
    @Override
    public void refreshTime() {
        // 24-hour hours and minutes in the device's default time zone.
        String text = new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date());
        if (timeText != null) {
            timeText.setText(text);
        }


        Calendar calendar = Calendar.getInstance();
        // Built from the short month name, the day number followed by 日, and the long weekday
        // name, all in Simplified Chinese.
        text = String.format("%s%s日 %s",
                calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.SIMPLIFIED_CHINESE),
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.SIMPLIFIED_CHINESE));
        if (dateText != null) {
            dateText.setText(text);
        }
    }

    protected void loadNews() {
        // Needs the config flag and an earlier setFragmentManager call. A non-null transaction
        // means the fragment was already added, so news is loaded at most once per view.
        if (LockScreenManager.getConfig().isShowNews() && fragmentManager != null) {
            if (transaction != null) {
                return;
            }
            NewsRepository.getInstance(getContext())
                    .loadHomeNews(new NewsCallback() {
                        @Override
                        public void onNewsLoaded(NewsHomeDataBean data) {
                            // Checked again because several loads can be in flight; only the first
                            // successful result adds the fragment.
                            if (transaction != null) {
                                return;
                            }
                            LockScreenNewsFragment fragment = new LockScreenNewsFragment();
                            fragment.setName("锁屏");
                            transaction = fragmentManager.beginTransaction();
                            transaction.add(R.id.fl_news_layout, fragment)
                                    .commitAllowingStateLoss();
                            ViewUtils.show(findViewById(R.id.fl_news_layout));
                        }

                        // On failure, nothing changes and the news container is left as it was.
                        @Override
                        public void onNewsFailed(String message) {

                        }
                    });
        }
    }

    /**
     * Does nothing once onHide has cleared the listener.
     */
    protected void exitLockScreen() {
        if (null != listener) {
            listener.exit();
        }
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public View getScrollLeftView() {
        return phoneCallIcon;
    }

    @Override
    public View getScrollRightView() {
        return takePhotoIcon;
    }

    @Override
    public boolean isScrollEnabled() {
        // For example, 1500 ms after shownTime this returns false unless touchAllowed is set;
        // after 2000 ms it returns true.
        return touchAllowed || System.currentTimeMillis() - shownTime > TOUCH_DELAY;
    }

    @Override
    public void setScrollType(int type) {
        // LEFT calls the phone, RIGHT opens the camera and NORMAL exits. Other values do nothing.
        if (ScrollType.LEFT == type) {
            AppLaunchUtils.launchPhoneCall(getContext());
            // 唤起电话
        } else if (ScrollType.RIGHT == type) {
            // 唤起相机
            AppLaunchUtils.launchCamera(getContext());
        } else if (ScrollType.NORMAL == type) {
            // 退出锁屏
            exitLockScreen();
            // An exit swipe reports onFailure to the configured result listener, if one is set.
            ResultListener resultListener = LockScreenManager.getConfig().getResultListener();
            if (null != resultListener) {
                resultListener.onFailure();
            }
            if (null != extraDisplayView) {
                extraDisplayView.onExit();
            }
        }
    }

    @Override
    public void startScrollAnimation(Animation animation) {
        startAnimation(animation);
    }

    @Override
    public View getScrollView() {
        return this;
    }

}
