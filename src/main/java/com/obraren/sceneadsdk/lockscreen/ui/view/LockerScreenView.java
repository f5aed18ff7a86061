/*
 * A lock screen that pages through ads in a ViewPager with a dot indicator. init wires the menu
 * and close buttons, binds the indicator to the pager and starts one ad worker per ad position.
 * Each loaded ad adds its page to the adapter, and the indicator's observer picks up the new
 * count. Any load result, success or failure, enables touch and starts news loading in the base
 * class. onHide destroys the adapter and every worker.
 */
package com.obraren.sceneadsdk.lockscreen.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.core.AdWorker;
import com.obraren.sceneadsdk.core.AdWorkerParams;
import com.obraren.sceneadsdk.lockscreen.ui.adapter.LockScreenAdapter;
import com.obraren.sceneadsdk.util.ViewUtils;
import com.obraren.sceneadsdk.util.graphics.PxUtils;

public class LockerScreenView extends BaseLockScreenView {
    private ViewPager adContainer;
    private TextView closeButton;

    public LockerScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private LockScreenAdapter adapter;

    @Override
    protected void findViews() {
        super.findViews();

        closeButton = findViewById(R.id.lock_screen_close);
        adContainer = findViewById(R.id.locker_ad_container);
    }

    @Override
    protected void init() {
        super.init();

        menuIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu icon only toggles the close button; any touch on the screen hides it
                // again through onTouch.
                if (closeButton.getVisibility() == View.VISIBLE) {
                    closeButton.setVisibility(View.GONE);
                } else {
                    closeButton.setVisibility(View.VISIBLE);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the button, lets the listener open settings, then leaves the lock screen.
                ViewUtils.hide(closeButton);
                if (listener != null) {
                    listener.gotoSetting();
                }

                exitLockScreen();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        IndicatorView indicatorView = findViewById(R.id.lock_screen_indicator);

        // Leaves a 6 dp gap between ad pages.
        adContainer.setPageMargin(PxUtils.dip2px(6));

        adapter = new LockScreenAdapter();
        adContainer.setAdapter(adapter);

        indicatorView.setViewPager(adContainer);

        loadAds();
    }

    /**
     * Workers are keyed by position index 0 to n-1, which lets onHide walk them with a plain size
     * loop.
     */
    private final SparseArray<AdWorker> adLoaders = new SparseArray<>();

    private void loadAds() {
        String[] positions = new String[]{"46", "47"};

        for (int i = 0; i < positions.length; i++) {
            // This view is passed as parent only for layout params; the page is attached later
            // through the adapter.
            final ViewGroup adView = (ViewGroup)LayoutInflater.from(getContext()).inflate(R.layout.locker_page_ad_item, this, false);
            AdWorkerParams params = new AdWorkerParams();
            params.setBannerContainer(adView.findViewById(R.id.ad_container));


            // Ad workers need an Activity, so outside one no ads load.
            if(getContext() instanceof Activity){
                final int index = i;
                AdWorker ad = new AdWorker(((Activity)getContext()), positions[i], params, new SimpleAdListener() {
                    @Override
                    public void onAdLoaded() {
                        // The worker was stored under its index before load() was called, so the
                        // lookup finds it even when loading completes at once.
                        if (adLoaders != null && index < adLoaders.size()) {
                            AdWorker adLoader = adLoaders.get(index);
                            if (adLoader != null) {
                                adLoader.show();
                                if (adapter != null) {
                                    adapter.addItem(adView);
                                    // Notifying the adapter also triggers the indicator's
                                    // observer, which updates the dot count.
                                    adapter.notifyDataSetChanged();
                                }
                            }
                            touchAllowed = true;
                            loadNews();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        if (adapter != null) {
                            adapter.removeItemIfEmpty();
                        }
                    }

                    @Override
                    public void onAdFailed(String errorMessage) {
                        super.onAdFailed(errorMessage);

                        // A failed ad still unlocks touch and starts news, so the screen stays
                        // usable without ads.
                        loadNews();

                        touchAllowed = true;
                    }
                });

                adLoaders.put(i, ad);
                ad.load();

            }


        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Hides the close button on any touch, before the base touch handling runs.
        ViewUtils.hide(closeButton);
        return super.onTouch(v, event);
    }


    @Override
    public void onHide() {
        super.onHide();

        if (adapter != null) {
            adapter.destroy();
        }

        if (adLoaders != null) {
            // Each stored worker is destroyed, and then the map is cleared.
            for (int i = 0; i < adLoaders.size(); i++) {
                AdWorker loader = adLoaders.get(i);
                if (loader != null) {
                    loader.destroy();
                }
            }

            adLoaders.clear();
        }
    }
}
