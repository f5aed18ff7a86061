/*
 * Robolectric tests of the ad SDK's lock-screen layer against StubServer: config loading from
 * sdkConfig, app priority lists, the server, app and user switches, screen broadcasts that start
 * LSActivity, and lock_screen statistics. setUp scripts default answers, backdates the app's
 * install by an hour, clears LockScreenManager's static manager so getConfig builds a new one,
 * clears recorded host events and logs, and initialises the SDK with HostStatistics as its host
 * statistics class. Results are observed through recorded requests, the refusal reasons written to
 * the log, activities started on the application, and statistics POSTs matched by awaitEvent.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSONObject;
import com.obraren.sceneadsdk.config.data.ConfigBean;
import com.obraren.sceneadsdk.core.SceneAdParams;
import com.obraren.sceneadsdk.core.SceneAdSdk;
import com.obraren.sceneadsdk.lockscreen.ui.activity.LSActivity;
import com.obraren.sceneadsdk.lockscreen.utils.LockScreenAppUtils;
import com.obraren.sceneadsdk.net.ResponseCallback;
import com.obraren.sceneadsdk.statistics.third_party.IThirdPartyStatistics;
import com.tornetra.animal_elimination.AppContext;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;
import testutil.Wait;

/** Config, priorities, switches, screen events and statistics of the lock screen. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenCoreTest {

    /**
     * Paths of the SDK's config, priority, status and statistics endpoints as StubServer matches
     * them.
     */
    private static final String SDK_CONFIG = "/scenead_core_service/api/sdkConfig/";
    private static final String PRIORITY = "/scenead_core_service/api/lockScreenAd/priority";
    private static final String MODIFY_STATUS = "/scenead_core_service/api/lockScreenAd/modifyStatus";
    private static final String STATISTICS = "/scenead_core_service/api/statistics/report";

    /** Host statistics class named in the params. */
    public static class HostStatistics implements IThirdPartyStatistics {
        /**
         * Static because the SDK is given only the class; cleared in setUp. The copy-on-write list
         * lets appends from other threads and reads from the test go on without locking.
         */
        static final List<String> EVENTS = new CopyOnWriteArrayList<>();

        @Override
        public void upload(Context context, String event, org.json.JSONObject properties) {
            // Stored as the event name followed by the properties JSON, for example
            // lock_screen{...}.
            EVENTS.add(event + properties);
        }
    }

    private StubServer server;
    private Application app;
    private String pkg;

    @Before
    public void setUp() {
        server = StubServer.start();
        // lockScreenProtect 120 is read as 120 s, so getInstallProtectMillis becomes 120_000;
        // openLockScreen true turns on the server switch.
        server.answer("GET", SDK_CONFIG, "{\"lockScreenProtect\":120,\"openLockScreen\":true,\"lockScreenStyle\":1}");
        // Empty-object answers so statistics and status POSTs get a reply.
        server.answer("POST", STATISTICS, "{}");
        server.answer("POST", MODIFY_STATUS, "{}");
        app = RuntimeEnvironment.getApplication();
        pkg = app.getPackageName();
        // Installed an hour ago; a fresh process: no lock-screen manager yet.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(pkg).firstInstallTime =
                System.currentTimeMillis() - 3_600_000L;
        ReflectionHelpers.setStaticField(LockScreenManager.class, "sManager", null);
        HostStatistics.EVENTS.clear();
        ShadowLog.clear();
        // Out of review, as the launcher sets it for an unfiltered channel.
        ((AppContext) app).setStoreCheckHide(false);
        SceneAdSdk.init(app, SceneAdParams.builder().isDebug2(true)
                .thirdPartyStatisticsClass(HostStatistics.class).build());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void sdkConfigEnablesServerSwitchAndSurvivesRestart() {
        LockScreenConfig config = LockScreenManager.getConfig();
        // The switch starts off and turns on once the asynchronous sdkConfig answer arrives.
        assertFalse(config.isServerEnabled());
        Wait.until(config::isServerEnabled);
        assertEquals(120_000, config.getInstallProtectMillis());
        assertEquals(1, server.requests("GET", SDK_CONFIG).size());

        // Clearing the manager again simulates a restart; the new config has the server values at
        // once, with no second wait, so they were stored.
        ReflectionHelpers.setStaticField(LockScreenManager.class, "sManager", null);
        LockScreenConfig restarted = LockScreenManager.getConfig();
        assertTrue(restarted.isServerEnabled());
        assertEquals(120_000, restarted.getInstallProtectMillis());
    }

    /** A failed load reports the failure and keeps the stored config. */
    @Test
    public void failedConfigLoadKeepsStoredConfig() {
        // Waits for the first, successful load from setUp's answer before scripting the failure.
        Wait.until(() -> ConfigLoader.getInstance(app).getConfigBean() != null);
        // The same path now answers HTTP 500.
        server.answer("GET", SDK_CONFIG, 500, "{}");
        AtomicReference<String> failure = new AtomicReference<>();
        ConfigLoader.getInstance(app).loadConfig(new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onFail(String msg) {
                failure.set(msg);
            }
        });
        Wait.until(() -> failure.get() != null);
        ConfigBean kept = ConfigLoader.getInstance(app).getConfigBean();
        // The stored bean still holds the first answer's values.
        assertEquals(120, kept.getLockScreenProtect());
        assertTrue(kept.isOpenLockScreen());
    }

    @Test
    public void initLoadsCachedAndFetchedPriorities() throws Exception {
        // A list already cached in the priority preferences, which the fetched list replaces.
        new com.obraren.sceneadsdk.util.PrefsHelper(app, "sp_lock_priority").putString("sp_lock_priority",
                "[{\"priority\":5,\"pkgName\":\"com.cached\",\"intervalSeconds\":1}]");
        // Fetched list: this app at 7 with a 60 s interval, com.other at 3 with no interval.
        server.answer("GET", PRIORITY, "{\"prioritys\":[{\"priority\":7,\"pkgName\":\"" + pkg
                + "\",\"intervalSeconds\":60},{\"priority\":3,\"pkgName\":\"com.other\"}]}");
        LockScreenFacade.init();
        // Queues a marker task on BlurExecutor and waits for it before polling the config.
        awaitBlurExecutor();
        LockScreenConfig config = LockScreenManager.getConfig();
        // intervalSeconds 60 becomes 60_000 ms.
        Wait.until(() -> config.getLockInterval() == 60_000);
        assertEquals(1, server.requests("GET", PRIORITY).size());
        assertEquals(Integer.valueOf(7), config.getPriority(pkg));
        assertEquals(Integer.valueOf(3), LockScreenAppUtils.getAppPriority(app, "com.other"));
        // That package is in neither list yet reports 1000.
        assertEquals(Integer.valueOf(1000), LockScreenAppUtils.getAppPriority(app, "com.obraren.vipgift.all"));
        JSONArray cached = new JSONArray(LockScreenManager.getPreferences().getPriorityData());
        // The cache holds the two fetched entries, not the com.cached entry.
        assertEquals(2, cached.length());
    }

    @Test
    public void laterFetchReplacesPriorities() throws Exception {
        server.answer("GET", PRIORITY, "{\"prioritys\":[{\"priority\":7,\"pkgName\":\"" + pkg + "\"}]}");
        LockScreenFacade.init();
        awaitBlurExecutor();
        LockScreenConfig config = LockScreenManager.getConfig();
        // Waits on the cache: polling getPriority before the first answer sends a fetch per call.
        Wait.until(() -> String.valueOf(LockScreenManager.getPreferences().getPriorityData()).contains("7"));
        assertEquals(Integer.valueOf(7), config.getPriority(pkg));

        server.answer("GET", PRIORITY, "{\"prioritys\":[{\"priority\":9,\"pkgName\":\"" + pkg + "\"}]}");
        // A direct fetch replaces the stored list: one entry remains, with priority 9.
        config.fetchPriorities();
        Wait.until(() -> LockScreenManager.getPreferences().getPriorityData().contains("9"));
        assertEquals(Integer.valueOf(9), config.getPriority(pkg));
        assertEquals(1, new JSONArray(LockScreenManager.getPreferences().getPriorityData()).length());
    }

    @Test
    public void canShowSavesPrefRegistersReceiverAndReports() {
        LockScreenFacade.setLockScreenCanShow(true);
        // The app switch is saved as adSdkCanShowLockScreen in scenesdkother.
        assertTrue(app.getSharedPreferences("scenesdkother", 0).getBoolean("adSdkCanShowLockScreen", false));
        assertTrue(LockScreenFacade.isLockScreenCanShow());
        boolean registered = false;
        // A screen-on receiver is now registered on the application.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            registered |= wrapper.intentFilter.hasAction(Intent.ACTION_SCREEN_ON);
        }
        assertTrue(registered);
        // Turning it on reports the DEFAULT_ON event, whose lock_screen_event text is checked
        // here.
        assertEquals("默认打开", awaitEvent(LockScreenLabels.DEFAULT_ON).getString("lock_screen_event"));
    }

    @Test
    public void userSwitchSavesPrefFlagFileStatusAndEvent() {
        LockScreenConfig config = LockScreenManager.getConfig();
        // Turning the user switch off writes false to key_shown_charge_screen (read with default
        // true, so false is a real write), marks the package through LockScreenAppUtils, POSTs
        // openAd false and reports SWITCH_OFF.
        config.setUserEnabled(false);
        assertFalse(config.isUserEnabled());
        assertFalse(app.getSharedPreferences("preference_earn", 0).getBoolean("key_shown_charge_screen", true));
        Wait.until(() -> !LockScreenAppUtils.isNotMarked(pkg));
        Wait.until(() -> server.requests("POST", MODIFY_STATUS).size() == 1);
        assertFalse(server.requests("POST", MODIFY_STATUS).get(0).json().getBoolean("openAd"));
        awaitEvent(LockScreenLabels.SWITCH_OFF);

        config.setUserEnabled(true);
        Wait.until(() -> LockScreenAppUtils.isNotMarked(pkg));
        Wait.until(() -> server.requests("POST", MODIFY_STATUS).size() == 2);
        assertTrue(server.requests("POST", MODIFY_STATUS).get(1).json().getBoolean("openAd"));
        // A user change is reported with lock_screen_isauto false.
        assertFalse(awaitEvent(LockScreenLabels.SWITCH_ON).getBoolean("lock_screen_isauto"));
    }

    @Test
    public void screenOnStartsLockScreen() {
        readyToShow();
        // With the server and app switches on, a screen-on broadcast starts LSActivity and reports
        // TRIGGER_LOCK_SCREEN.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        Intent started = awaitStarted();
        assertEquals(LSActivity.class.getName(), started.getComponent().getClassName());
        awaitEvent(LockScreenLabels.TRIGGER_LOCK_SCREEN);
    }

    /** Every refusal, then resetLockScreen skips exactly one screen-on. */
    @Test
    public void refusalsShowNothing() {
        // Each refusal is produced alone and undone before the next, so each logged reason can be
        // told apart.
        LockScreenConfig config = readyToShow();
        ((AppContext) app).setStoreCheckHide(true);
        refused("过审模式下");
        ((AppContext) app).setStoreCheckHide(false);
        config.setUserEnabled(false);
        refused("用户设置了 关闭锁屏");
        config.setUserEnabled(true);
        LockScreenFacade.setLockScreenCanShow(false);
        refused("app设置了 关闭锁屏");
        LockScreenFacade.setLockScreenCanShow(true);
        config.setServerEnabled(false);
        refused("服务器设置了 关闭锁屏");
        config.setServerEnabled(true);
        config.setLockScreenShowing(true);
        refused("锁屏已存在");
        config.setLockScreenShowing(false);
        // Installed an hour ago in setUp against 7_200_000 ms, two hours, of protection, so the
        // install is still protected; 0 then turns protection off.
        config.setInstallProtectMillis(7_200_000);
        refused("安装首次保护中");
        config.setInstallProtectMillis(0);
        // resetLockScreen makes the next screen-on be ignored.
        LockScreenFacade.resetLockScreen();
        refused("忽略本次锁屏");

        // The following screen-on shows the lock screen, and one right after it falls inside the
        // interval protection.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        awaitStarted();
        // Cleared so refused can check that nothing new started.
        shadowOf(app).clearNextStartedActivities();
        refused("间隔保护中");
    }

    @Test
    public void userPresentAfterScreenOffStartsLockScreen() {
        LockScreenConfig config = readyToShow();
        // Unlock starts disallowed; screen-off re-allows it, and a user-present broadcast then
        // starts LSActivity.
        config.setUnlockAllowed(false);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Wait.until(config::isUnlockAllowed);
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        Intent started = awaitStarted();
        assertEquals(LSActivity.class.getName(), started.getComponent().getClassName());
        // Both the received-broadcast and the trigger events are reported.
        awaitEvent(LockScreenLabels.RECEIVED_SYSTEM_BROADCAST);
        awaitEvent(LockScreenLabels.TRIGGER_LOCK_SCREEN);
    }

    @Test
    public void eventGoesToStatisticsAndHostClass() {
        // An event built by hand reaches the statistics POST and, exactly once, the host class.
        LockScreenManager.getEventBuilder().withEvent("e1").withAuto(true).withDuration(42).send();
        JSONObject props = awaitEvent("e1");
        assertTrue(props.getBoolean("lock_screen_isauto"));
        assertEquals(42, props.getIntValue("lock_screen_duration"));
        assertEquals(1, HostStatistics.EVENTS.size());
        assertTrue(HostStatistics.EVENTS.get(0).startsWith("lock_screen{"));
    }

    /**
     * Waits for the server switch, turns the app switch on and clears earlier activity starts so
     * the next peek sees only the lock screen.
     */
    private LockScreenConfig readyToShow() {
        LockScreenConfig config = LockScreenManager.getConfig();
        Wait.until(config::isServerEnabled);
        LockScreenFacade.setLockScreenCanShow(true);
        shadowOf(app).clearNextStartedActivities();
        return config;
    }

    /** A screen-on that the given refusal stops: the reason is logged and nothing starts. */
    private void refused(String reason) {
        // Cleared so a reason logged by an earlier screen-on cannot satisfy this wait.
        ShadowLog.clear();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        Wait.until(() -> ShadowLog.getLogs().stream().anyMatch(item -> item.msg.contains(reason)));
        // The reason is the assertion message, naming which refusal let an activity start.
        assertNull(reason, shadowOf(app).peekNextStartedActivity());
    }

    private Intent awaitStarted() {
        // peek does not consume the intent, so the same one is returned and stays queued.
        Wait.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).peekNextStartedActivity();
    }

    /** Properties of the reported "lock_screen" statistics event with this lock_screen_event. */
    private JSONObject awaitEvent(String event) {
        AtomicReference<JSONObject> found = new AtomicReference<>();
        Wait.until(() -> {
            // Scans every recorded statistics POST on each poll; with several matches the last one
            // is returned.
            for (StubServer.Recorded r : server.requests("POST", STATISTICS)) {
                JSONObject props = r.json().getJSONObject("properties");
                if ("lock_screen".equals(r.json().getString("event"))
                        && event.equals(props.getString("lock_screen_event"))) {
                    found.set(props);
                }
            }
            return found.get() != null;
        });
        return found.get();
    }

    private static void awaitBlurExecutor() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // Completes when the executor runs this marker task; if that takes over five seconds the
        // test fails.
        BlurExecutor.getInstance().getExecutor().execute(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }
}
