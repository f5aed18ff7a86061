/*
 * Starts the lock screen activity LSActivity under Robolectric and checks what it shows, launches
 * and reports. Before each test, the SDK is initialised and the shared LockScreenManager config is
 * set: app switch on, welfare entrance off, and a ResultListener that logs into results. A stub
 * server answers the SDK config and drink config requests and records statistics posts, which
 * event() polls by lock_screen_event name. Gestures are dispatched as synthetic MotionEvents, and
 * view animations are run to their end by hand. tearDown clears the listener, callback and cached
 * blur bitmap held by static singletons, so the next test starts without them.
 */
package com.obraren.sceneadsdk.lockscreen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.core.AdWorker;
import com.obraren.sceneadsdk.core.SceneAdParams;
import com.obraren.sceneadsdk.core.SceneAdSdk;
import com.obraren.sceneadsdk.lockscreen.ui.activity.LSActivity;
import com.obraren.sceneadsdk.lockscreen.ui.activity.LockScreenSettingsActivity;
import com.obraren.sceneadsdk.lockscreen.ui.fragment.LockScreenFragment2;
import com.obraren.sceneadsdk.lockscreen.ui.view.ExtraDisplayView;
import com.obraren.sceneadsdk.lockscreen.ui.view.GradientShaderTextView;
import com.obraren.sceneadsdk.lockscreen.ui.view.SettingItemView;
import com.obraren.sceneadsdk.news_video.VideoNewsHomeActivity;
import com.obraren.sceneadsdk.sign_fuli.SceneSdkSignFuliActivity;
import com.obraren.sceneadsdk.view.SwitchView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import testutil.Wait;
import unnamed.ConfigLoader;
import unnamed.LockScreenListener;
import unnamed.LockScreenManager;
import unnamed.ResultListener;
import unnamed.WallpaperCache;

/** The lock screen activity, its view, menu, settings, extra display and priority. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenScreensTest {

    /**
     * STATS is the endpoint event() scans. DRINK serves the extra display config. VIDEO_PROTOCOL
     * is the skip protocol that the tests expect to open VideoNewsHomeActivity.
     */
    private static final String STATS = "/scenead_core_service/api/statistics/report";
    private static final String DRINK = "/scenead_activity_service/api/ad/drink/config";
    private static final String VIDEO_PROTOCOL = "{\"type\":\"video\",\"param\":{}}";

    private StubServer server;
    private Application app;
    /**
     * Filled in call order by the ResultListener from setUp, one entry for each success or
     * failure. A fresh list exists for each test instance.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        SceneAdSdk.init(app, SceneAdParams.builder().build());
        // The app switch must be on, or LSActivity finishes at once. The welfare entrance starts
        // off, and only the sign test turns it on.
        LockScreenManager.getConfig().setAppEnabled(true);
        LockScreenManager.getConfig().setShowLockWelfareEntrance(false);
        LockScreenManager.getConfig().setResultListener(new ResultListener() {
            @Override
            public void onSuccess() {
                results.add("success");
            }

            @Override
            public void onFailure() {
                results.add("failure");
            }
        });
        // This static source type is read when the bottom ad renders, and appears in the label "广告
        // StandIn". It is reset here because bottomAdShowsAndSwipesReport changes it.
        AdWorker.nativeSourceType = "StandIn";
        // The framework's clock starts near 1970; "today" checks compare it with stored real times.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    @After
    public void tearDown() {
        // These settings live in static singletons. Clearing them keeps one test's listener,
        // callback and bitmap from leaking into the next.
        LockScreenManager.getConfig().setResultListener(null);
        LockScreenManager.getConfig().setCallback(null);
        WallpaperCache.getInstance(app).setBlurBitmap(null);
        server.stop();
    }

    /** The cached blurred wallpaper as background, fragment 2, showing; show and close events. */
    @Test
    public void showsCachedBlurAndReportsShowAndClose() {
        // Any bitmap will do. The assertion checks by identity that the cached one became the
        // background.
        Bitmap blur = Bitmap.createBitmap(20, 12, Bitmap.Config.ARGB_8888);
        WallpaperCache.getInstance(app).setBlurBitmap(blur);

        ActivityController<LSActivity> controller = start();
        LSActivity activity = controller.get();
        assertSame(blur, ((BitmapDrawable) activity.findViewById(R.id.charge_screen_bgs).getBackground()).getBitmap());
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.locker_page_container);
        assertTrue(fragment instanceof LockScreenFragment2);
        assertTrue(LockScreenManager.getConfig().isLockScreenShowing());
        // The test started the screen itself rather than having it open automatically, so the show
        // event reports lock_screen_isauto as false.
        assertFalse(event("锁屏展示").getBooleanValue("lock_screen_isauto"));

        // Destroying the activity clears the showing flag, and the close event carries a
        // lock_screen_duration property.
        controller.pause().stop().destroy();
        assertFalse(LockScreenManager.getConfig().isLockScreenShowing());
        assertTrue(event("锁屏关闭").containsKey("lock_screen_duration"));
    }

    /** With no wallpaper the window keeps a dark backdrop under the white text. */
    @Test
    public void noWallpaperKeepsADarkBackdrop() {
        LSActivity activity = start().get();
        // Without a cached blur bitmap the background view gets nothing. The dark colour must come
        // from the window's decor view instead.
        assertNull(activity.findViewById(R.id.charge_screen_bgs).getBackground());
        assertEquals(app.getColor(R.color.lockersdk_news_background),
                ((ColorDrawable) activity.getWindow().getDecorView().getBackground()).getColor());
    }

    /** When the app may not show the lock screen, the activity finishes before any listener call. */
    @Test
    public void finishesAtOnceWhenNotAllowed() {
        List<String> calls = listenLifecycle();
        LockScreenManager.getConfig().setAppEnabled(false);
        // create() alone is enough, since the activity is expected to finish inside onCreate
        // before any callback is made.
        LSActivity activity = Robolectric.buildActivity(LSActivity.class, LSActivity.generateLockScreenIntent(app)).create().get();
        assertTrue(activity.isFinishing());
        assertTrue(calls.isEmpty());
    }

    /** The lifecycle listener hears each step in order. */
    @Test
    public void lifecycleListenerFollowsActivity() {
        List<String> calls = listenLifecycle();
        // One full start-to-destroy pass is expected to fire all six callbacks, each once, in
        // exactly this order.
        start().pause().stop().destroy();
        assertEquals(java.util.Arrays.asList("open", "cancel", "close", "error", "complete", "timeout"), calls);
    }

    /** Home or recents closes the screen with success; another reason leaves it open. */
    @Test
    public void homeKeyClosesWithSuccess() {
        LSActivity activity = start().get();
        // "voiceinteraction" stands for any reason other than the home and recents reasons the
        // screen acts on.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "voiceinteraction"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // A home-key close reports exactly one success through the ResultListener.
        assertEquals(java.util.Collections.singletonList("success"), results);
    }

    /** Time, date, battery text and icon by level and charging; the slide hint sweeps until hidden. */
    @Test
    public void showsTimeDateAndBattery() {
        ActivityController<LSActivity> controller = start();
        LSActivity activity = controller.get();
        // The expected time is today's clock in 24-hour HH:mm format under the China locale.
        String now = new java.text.SimpleDateFormat("HH:mm", java.util.Locale.CHINA).format(new java.util.Date());
        assertEquals(now, ((TextView) activity.findViewById(R.id.lock_screen_time)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.lock_screen_date)).getText().toString().contains("星期"));

        // Icon thresholds as asserted: level 23 gives the 20 icon, 60 the 50 icon, 94 the 70 icon,
        // and 95 full. Charging takes priority over level, so 96 while charging gives the charging
        // icon.
        assertEquals(R.drawable.lockersdk_battery_20, battery(activity, 23, BatteryManager.BATTERY_STATUS_DISCHARGING));
        assertEquals("23%", ((TextView) activity.findViewById(R.id.battery_percent)).getText().toString());
        assertEquals(R.drawable.lockersdk_battery_50, battery(activity, 60, BatteryManager.BATTERY_STATUS_DISCHARGING));
        assertEquals(R.drawable.lockersdk_battery_70, battery(activity, 94, BatteryManager.BATTERY_STATUS_DISCHARGING));
        assertEquals(R.drawable.lockersdk_battery_full, battery(activity, 95, BatteryManager.BATTERY_STATUS_DISCHARGING));
        assertEquals(R.drawable.lockersdk_battery_charging, battery(activity, 96, BatteryManager.BATTERY_STATUS_CHARGING));

        GradientShaderTextView slide = activity.findViewById(R.id.slide_to_unlock);
        // The shader exists while the hint sweeps and is removed once the activity is destroyed.
        assertNotNull(slide.getPaint().getShader());
        controller.pause().stop().destroy();
        assertEquals(null, slide.getPaint().getShader());
    }

    /** Ad "46" shows in its own style (or by itself for mediation data); swipes report their direction. */
    @Test
    public void bottomAdShowsAndSwipesReport() {
        // adCanSlide turns on ad swiping. The screen must start only after the loaded config
        // reflects it, so the test waits for that first.
        server.answer("GET", "/scenead_core_service/api/sdkConfig/", "{\"adCanSlide\":true}");
        ConfigLoader.getInstance(app).loadConfig(null);
        Wait.until(() -> ConfigLoader.getInstance(app).getConfigBean() != null
                && ConfigLoader.getInstance(app).getConfigBean().isAdCanSlide());

        LSActivity activity = start().get();
        android.view.ViewGroup ad = activity.findViewById(R.id.fl_ad_layout);
        Wait.until(() -> ad.getChildCount() == 1);
        // The newest entry in the shared AdWorker list is the worker this screen made, for
        // position "46".
        assertEquals("46", AdWorker.created.get(AdWorker.created.size() - 1).getPositionId());
        assertEquals("广告 StandIn", ((TextView) ad.getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_ad_container).getVisibility());

        View selector = activity.findViewById(R.id.scroll_h_ad_container);
        // A right swipe from x 10 to 250 on the selector hides the bottom ad container. The swipe
        // back from 250 to 10 is the opposite direction.
        swipe(selector, 10, 250);
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_ad_container).getVisibility());
        swipe(selector, 250, 10);
        // Each swipe direction must produce its own statistics event; event() waits for each one.
        event("右滑打开广告");
        event("左滑关闭广告");

        // With the mediation source type the ad renders by itself, and its label shows the
        // position id 46 instead of the source type.
        AdWorker.nativeSourceType = "CSJMediation";
        LSActivity other = start().get();
        android.view.ViewGroup ad2 = other.findViewById(R.id.fl_ad_layout);
        Wait.until(() -> ad2.getChildCount() == 1);
        assertEquals("广告 46", ((TextView) ad2.getChildAt(0)).getText().toString());
    }

    /** Drink config shows once a day; a tap launches it, a swipe-exit launches the pending one. */
    @Test
    public void swipeExitAndExtraDisplay() throws Exception {
        // skipProtocol is sent as a quoted JSON string inside the reply. imgLink points at a
        // packaged drawable by resource id. The time range is the key under which the click time
        // is stored.
        server.answer("GET", DRINK, "{\"timeRangeStr\":\"08:00-10:00\",\"skipProtocol\":" + JSONObject.quote(VIDEO_PROTOCOL)
                + ",\"imgLink\":\"drawable://" + R.drawable.lockersdk_battery_full + "\"}");
        LSActivity activity = start().get();
        ExtraDisplayView extra = activity.findViewById(R.id.extraDisplayView);
        // The tap target and the image are both set asynchronously after the config reply arrives.
        Wait.until(() -> extra.hasOnClickListeners() && extra.getDrawable() != null);

        View lock = activity.findViewById(R.id.lock_screen_view);
        Thread.sleep(2100); // the view takes slides 2 s after it is shown
        long t = SystemClock.uptimeMillis();
        // A horizontal drag at y 300, from near the left edge to 10 px short of the right edge,
        // counts as a swipe exit. runAnimation then finishes the exit animation that closes the
        // screen.
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 300, 0));
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 40, 300, 0));
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, lock.getWidth() - 10, 300, 0));
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, lock.getWidth() - 10, 300, 0));
        runAnimation(lock);
        assertTrue(activity.isFinishing());
        // A swipe exit is reported as failure, not success, through the ResultListener.
        assertEquals(java.util.Collections.singletonList("failure"), results);
        // On exit, the pending drink protocol is launched and its click time is stored under the
        // time range.
        assertEquals(VideoNewsHomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(DateUtils.isToday(LockScreenManager.getPreferences().getClickTime("08:00-10:00")));

        // Shown today already: the next screen leaves it without a tap target.
        LSActivity next = start().get();
        ExtraDisplayView nextExtra = next.findViewById(R.id.extraDisplayView);
        // The second fetch shows the next screen asked for the config. settle then gives the reply
        // time to be applied before the listener check.
        Wait.until(() -> server.requests("GET", DRINK).size() == 2);
        settle();
        assertFalse(nextExtra.hasOnClickListeners());
    }

    /** A tap on the extra display launches its protocol and closes the screen. */
    @Test
    public void extraDisplayTapLaunches() {
        server.answer("GET", DRINK, "{\"timeRangeStr\":\"20:00-22:00\",\"skipProtocol\":" + JSONObject.quote(VIDEO_PROTOCOL) + "}");
        LSActivity activity = start().get();
        ExtraDisplayView extra = activity.findViewById(R.id.extraDisplayView);
        Wait.until(extra::hasOnClickListeners);
        // The tap must launch the protocol, finish the screen and store today's click time, all
        // without a swipe.
        extra.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(VideoNewsHomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(DateUtils.isToday(LockScreenManager.getPreferences().getClickTime("20:00-22:00")));
    }

    /** Menu → close opens the settings; its switch follows the user switch and a tap turns it over. */
    @Test
    public void menuCloseOpensSettingsAndSwitchToggles() throws Exception {
        LSActivity activity = start().get();
        // The menu button reveals menu_container. Its close item then opens the settings page and
        // finishes the lock screen.
        activity.findViewById(R.id.lock_screen_menu).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.menu_container).getVisibility());
        activity.findViewById(R.id.lock_screen_close).performClick();
        assertTrue(activity.isFinishing());
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenSettingsActivity.class.getName(), settings.getComponent().getClassName());

        // The user switch is turned off before the settings page reads it, so the page's switch
        // starts unchecked.
        LockScreenManager.getConfig().setUserEnabled(false);
        LockScreenSettingsActivity page = Robolectric.buildActivity(LockScreenSettingsActivity.class, settings).setup().get();
        event("进入锁屏设置");
        SettingItemView item = page.findViewById(R.id.setting_lock_screen);
        SwitchView switchView = page.findViewById(R.id.setting_item_switch);
        assertFalse(switchView.isChecked());
        item.performClick();
        // One second of looper time lets the work queued by the toggle run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(LockScreenManager.getConfig().isUserEnabled());
        assertTrue(switchView.isChecked());
        // Turning the switch on posts modifyStatus with openAd true. Other posts may also be
        // recorded, so any matching post is enough.
        Wait.until(() -> server.requests("POST", "/scenead_core_service/api/lockScreenAd/modifyStatus").stream()
                .anyMatch(r -> r.json().getBooleanValue("openAd")));
    }

    /** A slide up from the phone icon dials and returns after 500 ms; a tap on the camera only nudges. */
    @Test
    public void phoneSlideDialsAndTapNudges() throws Exception {
        LSActivity activity = start().get();
        View lock = activity.findViewById(R.id.lock_screen_view);
        Thread.sleep(2100); // the view takes slides 2 s after it is shown
        // The slide starts at the centre of the phone icon, in screen coordinates.
        float[] phone = centre(activity.findViewById(R.id.lock_screen_phone_call));
        long t = SystemClock.uptimeMillis();
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, phone[0], phone[1], 0));
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, phone[0], phone[1] - 40, 0));
        // Dragging straight up to y 5 takes the finger nearly to the top, a full slide.
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, phone[0], 5, 0));
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, phone[0], 5, 0));
        runAnimation(lock);
        assertEquals(Intent.ACTION_DIAL, shadowOf(app).getNextStartedActivity().getAction());
        // After the animation the view is scrolled up by its full height. It is still there at 400
        // ms and back at 0 within 2 s more, which fits a return after 500 ms.
        assertEquals(lock.getHeight(), lock.getScrollY());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(lock.getHeight(), lock.getScrollY());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, lock.getScrollY());

        float[] camera = centre(activity.findViewById(R.id.lock_screen_take_photo));
        t = SystemClock.uptimeMillis();
        // A down and up with no move counts as a tap. The view moves up by the click move
        // distance, springs back within a second, and starts nothing.
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, camera[0], camera[1], 0));
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, camera[0], camera[1], 0));
        runAnimation(lock);
        assertEquals(app.getResources().getDimensionPixelSize(
                R.dimen.lockersdk_lock_screen_function_button_click_move_distance), lock.getScrollY());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, lock.getScrollY());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    /** The sign entry shows only when enabled; a tap opens the sign page and reports 点击赚现金. */
    @Test
    public void signEntryOpensSignPage() {
        // The entrance is off from setUp, so the first screen must hide the sign entry.
        assertEquals(View.GONE, start().get().findViewById(R.id.sign_enter).getVisibility());
        LockScreenManager.getConfig().setShowLockWelfareEntrance(true);
        LSActivity activity = start().get();
        View sign = activity.findViewById(R.id.sign_enter);
        assertEquals(View.VISIBLE, sign.getVisibility());
        sign.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(SceneSdkSignFuliActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        event("点击赚现金");
    }

    /** With another lock-screen app, a higher one closes this screen and a lower one is told to finish. */
    @Test
    public void priorityNegotiation() {
        // Registers a rival package that resolves the shared lock-screen intent, so the screen
        // sees another lock-screen app and starts negotiating.
        ResolveInfo other = new ResolveInfo();
        other.activityInfo = new ActivityInfo();
        other.activityInfo.packageName = "aaa.other.locker";
        other.activityInfo.name = "aaa.other.locker.Lock";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent("com.fafa.lockscreenaction").addCategory("com.fafa.lockscreenaction.category"), other);

        LSActivity activity = start().get();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // On start the screen announces itself by broadcasting its own package name.
        assertTrue(sent.stream().anyMatch(i -> "com.fafa.action_notice_self_start".equals(i.getAction())
                && app.getPackageName().equals(i.getStringExtra("extra_start_pkgname"))));

        // When a package this app outranks announces itself, the screen stays open and broadcasts
        // a low-priority finish naming that package.
        app.sendBroadcast(new Intent("com.fafa.action_notice_self_start").putExtra("extra_start_pkgname", "aaa.other.locker"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "com.fafa.action_notice_low_priority_finish".equals(i.getAction())
                && "aaa.other.locker".equals(i.getStringExtra("extra_low_priority_pkgname"))));

        // An announcement from this package closes the screen, so it is expected to rank above
        // this app.
        app.sendBroadcast(new Intent("com.fafa.action_notice_self_start").putExtra("extra_start_pkgname", "com.obraren.vipgift.all"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /**
     * setup() takes the activity through create, start and resume with the lock-screen intent.
     * idle then runs the work posted during startup before the caller inspects views.
     */
    private ActivityController<LSActivity> start() {
        ActivityController<LSActivity> controller =
                Robolectric.buildActivity(LSActivity.class, LSActivity.generateLockScreenIntent(app)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * Installs a callback that records each lifecycle call by name into the returned list.
     */
    private List<String> listenLifecycle() {
        List<String> calls = new ArrayList<>();
        LockScreenManager.getConfig().setCallback(new LockScreenListener() {
            public void onOpen() { calls.add("open"); }
            public void onClose() { calls.add("close"); }
            public void onCancel() { calls.add("cancel"); }
            public void onError() { calls.add("error"); }
            public void onComplete() { calls.add("complete"); }
            public void onTimeout() { calls.add("timeout"); }
        });
        return calls;
    }

    /**
     * Sends a battery broadcast with scale 100, so level equals the percentage. After idling, it
     * returns the resource id the icon drawable was created from.
     */
    private int battery(LSActivity activity, int level, int status) {
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, status));
        shadowOf(Looper.getMainLooper()).idle();
        ImageView icon = activity.findViewById(R.id.battery_icon);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /**
     * Sends down, a midpoint move, a move to toX and up, all at one instant and at y 10.
     */
    private static void swipe(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, toX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, toX, 10, 0));
    }

    /**
     * The view's centre in screen coordinates: its on-screen position plus half its width and
     * height.
     */
    private static float[] centre(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new float[]{at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f};
    }

    /** Runs the view's current animation to its end (Robolectric draws no frames). */
    private static void runAnimation(View view) {
        Animation animation = view.getAnimation();
        assertNotNull(animation);
        Transformation out = new Transformation();
        // The first sample, taken now, starts the animation. The second, 10 s later, is past its
        // end, so the final state applies and the end listener fires.
        long now = AnimationUtils.currentAnimationTimeMillis();
        animation.getTransformation(now, out);
        animation.getTransformation(now + 10_000, out);
    }

    /** Waits for the lock_screen statistics report of the event and returns its properties. */
    private com.alibaba.fastjson.JSONObject event(String name) {
        // A one-element array lets the lambda pass the match back out.
        com.alibaba.fastjson.JSONObject[] found = new com.alibaba.fastjson.JSONObject[1];
        Wait.until(() -> {
            for (StubServer.Recorded r : server.requests("POST", STATS)) {
                com.alibaba.fastjson.JSONObject props = r.json().getJSONObject("properties");
                // Posts with no properties, or with another event name, are skipped. The first
                // match wins, so a repeated event returns its earliest report.
                if (props != null && name.equals(props.getString("lock_screen_event"))) {
                    found[0] = props;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * Twenty rounds of draining the main looper and sleeping 20 ms (about 400 ms in total) let
     * replies from other threads be posted and handled. An interrupt ends the loop early.
     */
    private static void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
