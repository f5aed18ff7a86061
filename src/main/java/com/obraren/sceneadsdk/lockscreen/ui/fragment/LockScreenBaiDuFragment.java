/*
 * Shows a lock screen with a clock, the Gregorian and lunar dates, the weekday, an unlock area
 * that finishes the activity, and an express ad view for the Baidu network. initData gets the ad
 * view through getAdView and puts its content into the content layout. It then registers a
 * receiver for the per-minute time tick, which drives updateTime. The ad view is resumed, paused
 * and destroyed along with the fragment and receives key presses through onKeyDown, and the
 * receiver is unregistered in onDestroy.
 */
package com.obraren.sceneadsdk.lockscreen.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.base.BaseFragment;
import com.obraren.sceneadsdk.core.SceneAdSdk;
import com.obraren.sceneadsdk.log.LogUtils;
import com.obraren.sceneadsdk.util.LunarCalendar;
import com.obraren.sceneadsdk.view.AdView;
import com.obraren.sceneadsdk.view.BlankAdView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class LockScreenBaiDuFragment extends BaseFragment implements KeyDownListener {
    //百度锁屏广告位置id
    private static final int BAI_DU_AD_POSITION = 1924;
    private TextView mTvTime;
    private TextView mTvDay;
    private TextView mTvDateOld;
    private TextView mTvDate;
    private ViewGroup mLayoutContent;
    private BroadcastReceiver mReceiver;
    private AdView mAdView;
    private long mLastMillis;
    private static final long ONE_DAY = TimeUnit.DAYS.toMillis(1);
    private static final long ONE_HOUR = TimeUnit.HOURS.toMillis(1);

    /**
     * Returns null when the SDK params are missing, when no Baidu lock screen app id is
     * configured, or when the factory yields a blank view, so callers must check for null.
     */
    public static AdView getAdView() {
        if (SceneAdSdk.getParams() != null && !TextUtils.isEmpty(SceneAdSdk.getParams().getBaiduLockScreenAppId())) {
            AdView adView = SceneAdSdk.createExpressView("baidu");
            //空白广告视图不展示
            if (adView instanceof BlankAdView) {
                return null;
            }
            return adView;
        }
        LogUtils.logd("LockScreen_BaiDuFragment", "请在SceneAdSdk初始化的时候配置百度锁屏id");
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lockersdk_fragment_lock_screen_bai_du;
    }

    @Override
    protected void initView() {
        View layoutUnlock = findViewById(R.id.lock_screen_bai_du_layout_unlock);
        mTvTime = findViewById(R.id.lock_screen_bai_du_tv_time);
        mTvDay = findViewById(R.id.lock_screen_bai_du_tv_day);
        mTvDateOld = findViewById(R.id.lock_screen_bai_du_tv_date_old);
        mTvDate = findViewById(R.id.lock_screen_bai_du_tv_date);
        mLayoutContent = findViewById(R.id.lock_screen_bai_du_layout_content);
        layoutUnlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requireActivity().finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void initData() {
        // When there is no ad view, or the ad view yields no content, this method returns early.
        // That happens before the time tick receiver is registered and before updateTime runs, so
        // the clock and date fields are then not filled.
        mAdView = getAdView();
        //没有广告视图就不加载广告
        if (mAdView == null) {
            return;
        }
        if (mLayoutContent != null) {
            AdView.AdRequest adRequest = AdView.AdRequest.builder.create(BAI_DU_AD_POSITION, SceneAdSdk.getParams().getBaiduLockScreenAppId())
                    .build();
            View view = mAdView.createView(requireActivity(), adRequest);
            if (view == null) {
                return;
            }
            mLayoutContent.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // ACTION_TIME_TICK is sent once a minute and can only be received by a receiver registered
        // in code, so it is created here and not declared in the manifest.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                    updateTime();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        requireContext().registerReceiver(mReceiver, filter);
        // Called once directly so the clock shows right away instead of after the first tick.
        updateTime();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAdView != null) {
            mAdView.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdView != null) {
            mAdView.destroy();
            mAdView = null;
        }
        // The null check keeps unregisterReceiver from running when initData returned before
        // registering, which would throw IllegalArgumentException.
        if (mReceiver != null) {
            requireContext().unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns whether the ad view consumed the key; false lets the caller handle it.
        if (mAdView != null) {
            return mAdView.handleKeyDown(keyCode, event);
        }
        return false;
    }

    private void updateTime() {
        long currentTimeMillis = System.currentTimeMillis();
        String hoursMinutes = new SimpleDateFormat("HH:mm", Locale.CHINA).format(currentTimeMillis);
        if (mTvTime != null) {
            mTvTime.setText(hoursMinutes);
        }
        // Hours and minutes update on every tick, but the date, lunar date and weekday are only
        // rebuilt when isSameDay reports a new day. mLastMillis starts at 0, so the first call
        // always fills them.
        if (isSameDay(currentTimeMillis, mLastMillis)) {
            return;
        }
        mLastMillis = currentTimeMillis;
        String yearMonthDay = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA).format(currentTimeMillis);
        if (mTvDate != null) {
            mTvDate.setText(yearMonthDay);
        }
        Calendar calendar = Calendar.getInstance();
        LunarCalendar lunarCalendar = new LunarCalendar(calendar);
        String oldDate = lunarCalendar.toString();
        if (mTvDateOld != null) {
            mTvDateOld.setText(String.format("农历%s", oldDate));
        }
        if (mTvDay != null) {
            mTvDay.setText(LunarCalendar.getWeekdayText());
        }
    }

    //中国0点时差$(+8)
    public static boolean isSameDay(long timeA, long timeB) {
        // Rounds each time down to its UTC midnight, then moves it forward a day when its UTC hour
        // is 16 or later, which is when the UTC+8 calendar day begins. Example: 15:59 and 16:01
        // UTC on the same UTC day give different midnights, since they are 23:59 and 00:01 in
        // UTC+8. The device time zone is not consulted.
        long midnightA = timeA / ONE_DAY * ONE_DAY;
        long midnightB = timeB / ONE_DAY * ONE_DAY;
        if (timeA % ONE_DAY / ONE_HOUR >= 24 - 8) {
            midnightA += ONE_DAY;
        }
        if (timeB % ONE_DAY / ONE_HOUR >= 24 - 8) {
            midnightB += ONE_DAY;
        }
        return midnightA == midnightB;
    }
}
