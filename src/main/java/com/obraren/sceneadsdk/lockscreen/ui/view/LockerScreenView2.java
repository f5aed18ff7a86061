/*
 * A lock screen with a menu holding close and exit actions, an app logo, and a bottom ad inside a
 * horizontal swipe container. Each onStart resets the swipe container and, when the bottom ad is
 * not showing, loads a new one from a single ad position. A loaded ad is either rendered from its
 * native data in the lock screen style or shown by the worker itself, and then revealed. Swiping
 * either way or closing the ad hides it again, and swiping stays off until setScrollEnable turns
 * it on.
 */
package com.obraren.sceneadsdk.lockscreen.ui.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.ad.view.style.LockScreenAdStyle;
import com.obraren.sceneadsdk.ad.view.style.NativeAdStyle;
import com.obraren.sceneadsdk.core.AdWorker;
import com.obraren.sceneadsdk.core.AdWorkerParams;
import com.obraren.sceneadsdk.core.SceneAdSdk;
import com.obraren.sceneadsdk.util.ViewUtils;
import com.obraren.sceneadsdk.view.HorizontalScrollerSelectView;

public class LockerScreenView2 extends BaseLockScreenView {


    private View menuContainer;

    private ViewGroup adContainer;
    private HorizontalScrollerSelectView scrollAdView;
    private View bottomAdContainer;

    public LockerScreenView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private ImageView appIcon;

    @Override
    protected void findViews() {
        super.findViews();

        menuContainer = findViewById(R.id.menu_container);
        adContainer = findViewById(R.id.fl_ad_layout);
        bottomAdContainer = findViewById(R.id.bottom_ad_container);
        scrollAdView = findViewById(R.id.scroll_h_ad_container);
        appIcon = findViewById(R.id.iv_app_icon);
        // Uses the host application's own launcher icon.
        appIcon.setImageResource(getContext().getApplicationInfo().icon);
        // The logo stays visible when SDK params are absent; it is hidden only when they exist and
        // turn it off.
        if (SceneAdSdk.getParams() != null && !SceneAdSdk.getParams().isShowLockScreenAppLogo()) {
            appIcon.setVisibility(GONE);
        }
    }

    @Override
    protected void init() {
        super.init();

        menuIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuContainer.getVisibility() == View.VISIBLE) {
                    menuContainer.setVisibility(View.GONE);
                } else {
                    menuContainer.setVisibility(View.VISIBLE);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Close hands off to settings through the listener before leaving; the exit button below
        // leaves without that step.
        findViewById(R.id.lock_screen_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.hide(menuContainer);
                if (listener != null) {
                    listener.gotoSetting();
                }

                exitLockScreen();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        findViewById(R.id.lock_screen_exit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.hide(menuContainer);
                exitLockScreen();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Swiping starts disabled, and setScrollEnable switches it.
        scrollAdView.setEnableScroll(false);
        scrollAdView.setScrollListener(new HorizontalScrollerSelectView.ScrollListener() {
            @Override
            public void onScrollRight() {
                ViewUtils.hide(bottomAdContainer);
                if (listener != null) {
                    listener.uploadEvent("右滑打开广告");
                }
            }

            @Override
            public void onScrollLeft() {
                ViewUtils.hide(bottomAdContainer);
                if (listener != null) {
                    listener.uploadEvent("左滑关闭广告");
                }
            }
        });
    }

    private void loadBottomAd() {
        // Ad workers need an Activity, so outside one no bottom ad loads.
        if (getContext() instanceof Activity) {
            AdWorkerParams params = new AdWorkerParams();
            params.setBannerContainer(adContainer);
            final AdWorker adWorker = new AdWorker(((Activity) getContext()), "46", params);
            adWorker.setAdListener(new SimpleAdListener() {

                @Override
                public void onAdLoaded() {
                    // Native data from any source other than "CSJMediation" is rendered in the
                    // lock screen ad style. Otherwise, including when there is no native data, the
                    // worker shows the ad in its banner container.
                    if (adWorker != null && adWorker.getNativeAdData() != null && !TextUtils.equals(adWorker.getNativeAdData().getSourceType(), "CSJMediation")) {
                        NativeAd ad = adWorker.getNativeAdData();

                        NativeAdStyle adStyle = new LockScreenAdStyle(getContext(), adContainer);
                        adStyle.setNativeAdData(ad);

                        // Clears the previous ad's view so that only one sits in the container.
                        adContainer.removeAllViews();
                        adContainer.addView(adStyle.getView());
                    } else {
                        adWorker.show();

                    }

                    // The container is revealed in both branches, once its content is in place.
                    ViewUtils.show(bottomAdContainer);
                }

                @Override
                public void onAdClosed() {
                    ViewUtils.hide(bottomAdContainer);

                }


            });

            adWorker.load();
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch closes the menu before the base touch handling runs.
        ViewUtils.hide(menuContainer);
        return super.onTouch(v, event);
    }

    @Override
    public void onStart() {
        if (scrollAdView != null) {
            scrollAdView.reset();
        }

        if (bottomAdContainer != null) {
            // A visible bottom ad is kept, and a new load starts only when the ad is hidden, such
            // as after a swipe or a close.
            if (bottomAdContainer.getVisibility() != VISIBLE) {
                loadBottomAd();
            }
        }

    }


    @Override
    public void setScrollEnable(boolean scrollEnable) {
        if (scrollAdView != null) {
            scrollAdView.setEnableScroll(scrollEnable);
        }
    }
}
