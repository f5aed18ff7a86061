/*
 * Settings screen with one switch that turns the user's lock-screen preference on or off, and
 * reports an entry event on opening.
 */
package com.obraren.sceneadsdk.lockscreen.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.base.BaseActivity;
import com.obraren.sceneadsdk.lockscreen.ui.view.SettingItemView;
import com.obraren.sceneadsdk.view.CommonActionBar;
import com.obraren.sceneadsdk.view.RippleView;

import unnamed.LockScreenManager;

public class LockScreenSettingsActivity extends BaseActivity {

    private SettingItemView mItemLockScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lockersdk_activity_lock_screen_settings);
        CommonActionBar commonActionBar = findViewById(R.id.actionbar);
        commonActionBar.setTitle(getString(R.string.lock_screen_setting));
        commonActionBar.setBackButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LockScreenSettingsActivity.this.finish();
                // The click is reported to the analytics auto-track helper after finish is
                // requested.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mItemLockScreen = findViewById(R.id.setting_lock_screen);
        // The switch starts from the stored preference.
        mItemLockScreen.setChecked(LockScreenManager.getConfig().isUserEnabled());
        mItemLockScreen.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView ripperView) {
                // The new value is the negation of the stored flag rather than of the switch, so
                // each completed ripple flips both the config and the switch together.
                boolean isOpenLockScreen = !LockScreenManager.getConfig().isUserEnabled();
                LockScreenManager.getConfig().setUserEnabled(isOpenLockScreen);
                mItemLockScreen.setChecked(isOpenLockScreen);
            }
        });
        // Entry into settings is reported as not automatic.
        LockScreenManager.getEventBuilder()
                .withEvent("进入锁屏设置")
                .withAuto(false)
                .send();
    }

}
