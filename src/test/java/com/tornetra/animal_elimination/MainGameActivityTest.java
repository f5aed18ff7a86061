/*
 * Robolectric tests that launch the manifest's launcher activity and drive it through startup,
 * navigation, updates, login and game events, with StubServer scripted per test through answer and
 * hold and inspected through requests. Each test starts from setUp's fresh server and reset SDK
 * settings, launches through launch or launchAnswered, then waits with Wait.until, which pumps the
 * main looper while HTTP calls finish on other threads. Game-side events are simulated by posting
 * CocosEvent codes on the default EventBus, where the activity itself is registered and
 * EventRecorder also listens. Results are read from the navigation destination, view visibility,
 * toasts, started intents and services, and the method names recorded on the AppActivity game
 * fragment.
 */
package com.tornetra.animal_elimination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.Navigation;

import com.alibaba.fastjson.JSONObject;
import com.cyz.virtualapk.hostlib.PluginAPI;
import com.obraren.sceneadsdk.core.AdWorker;
import com.obraren.sceneadsdk.core.SceneAdSdk;
import com.obraren.sceneadsdk.web.CommonWebViewActivity;
import com.tornetra.animal_elimination.common.UrlConstants;
import com.tornetra.animal_elimination.service.UpdateApkService;
import com.tornetra.animal_elimination.ui.activity.CustomerServiceActivity;
import com.tornetra.animal_elimination.ui.widget.GameProgressBar;
import com.tornetra.animal_elimination.ui.widget.StartView;
import com.tornetra.animal_elimination.utils.FileUtils;
import com.tornetra.animal_elimination.utils.PreferenceHelper;
import com.umeng.socialize.UMShareAPI;

import org.cocos2dx.event.CocosEvent;
import org.cocos2dx.javascript.AppActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;
import testutil.Wait;

/** The game's launcher activity as Android starts it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MainGameActivityTest {

    /**
     * Request paths matched by StubServer's answer, hold and requests; DEVICE_INFO is used both as
     * the POST whose answer carries originalChannel and as the GET that
     * grantedPermissionsRefreshTheChannelAndEndTheSplash expects once permissions are granted.
     */
    private static final String DEVICE_INFO = "/callshow-account/api/user/setDeviceInfo";
    private static final String FILTER = "/callshow-account/api/common_filter";
    private static final String UPDATE = "/callshow-account/api/sys/app/update";
    private static final String WECHAT = "/redchat-account/api/user/login/weChat";
    private static final String PLUGIN = "/callshow-account/api/plugin/update";
    /**
     * A successful device-info answer naming the official channel; in these tests it leads to the
     * game destination with no FILTER request, unlike the store-channel answer that goes through
     * the filter to the audit page.
     */
    private static final String CHANNEL_OFFICIAL = "{\"code\":0,\"data\":{\"originalChannel\":\"official\"}}";
    /**
     * Milliseconds of looper time idled so the splash StartView runs its course; tests then expect
     * sv_main_start to be GONE, except while the activity is paused.
     */
    private static final long SPLASH_WAIT = 5000;

    /** Records CocosEvents posted to the game's EventBus. */
    public static class EventRecorder {
        /**
         * CocosEvent.what values in arrival order, duplicates kept;
         * notificationTapsReachTheGameByType waits for 7 to appear here.
         */
        final List<Integer> whats = new ArrayList<>();

        /**
         * No thread mode is given, so EventBus uses its default and delivers on the posting
         * thread; an event posted by the test is recorded before post returns.
         */
        @Subscribe
        public void onEvent(CocosEvent event) {
            whats.add(event.what);
        }
    }

    /**
     * Registered in setUp and unregistered in tearDown so the shared default bus does not keep a
     * recorder from an earlier test.
     */
    private final EventRecorder recorder = new EventRecorder();
    private StubServer server;
    /**
     * Controller of the most recent launch; launch overwrites it, so tearDown destroys only the
     * last activity and backGoesToTheLoadedGameElseClosesTheActivity destroys its first one
     * itself.
     */
    private ActivityController<? extends Activity> controller;
    private Application app;

    @Before
    public void setUp() {
        // A new server per test, stopped in tearDown, so scripted answers and recorded requests do
        // not carry over.
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        // Static SDK settings are reset before each test: no AdWorker.failMessage, the share
        // platform reported as not installed, and authorisation ending in cancel unless a test
        // sets another outcome.
        AdWorker.failMessage = null;
        UMShareAPI.setInstalled(false);
        UMShareAPI.setAuthOutcome(UMShareAPI.OUTCOME_CANCEL, null);
        // Registered before any launch so CocosEvents posted while the activity is created are
        // captured.
        EventBus.getDefault().register(recorder);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(recorder);
        // Null when a test never launches an activity, as in
        // updateServiceDownloadsToThePathAndAsksToInstallThroughTheFileProvider.
        if (controller != null) {
            controller.destroy();
        }
        server.stop();
    }

    /** Starts the manifest's launcher activity, as the launcher does. */
    private FragmentActivity launch(Intent extras, boolean setup) {
        // Resolves the MAIN/LAUNCHER activity from the manifest through Robolectric's package
        // manager; Android returns null when there is none, which would fail at the next
        // dereference.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Extras are merged into the launch intent, as the notification test needs; null means a
        // plain launch.
        if (extras != null) {
            intent.putExtras(extras);
        }
        try {
            // The activity class comes from the resolved component, so the test follows whatever
            // the manifest declares; asSubclass throws ClassCastException if it is not an
            // Activity.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            controller = Robolectric.buildActivity(cls, intent);
        } catch (ClassNotFoundException e) {
            // A missing class fails the test instead of being declared as a checked exception.
            throw new AssertionError(e);
        }
        // setup() runs the create, start, post-create, resume and visible steps; create() stops
        // after onCreate, which the back-press test uses to get an activity whose game has not
        // loaded. The cast requires the launcher to be a FragmentActivity.
        return (FragmentActivity) (setup ? controller.setup() : controller.create()).get();
    }

    /** Later launch (device info sent at once) with the channel answer given; waits for that POST. */
    private FragmentActivity launchAnswered(String deviceInfo, Intent extras) {
        // With null no device-info answer is scripted;
        // deviceInfoNetworkErrorFallsBackToTheAuditPage and
        // pauseHoldsTheSplashAndResumeEndsItAndClearsTheStatusBar rely on that to reach the audit
        // page without a channel.
        if (deviceInfo != null) {
            // Answered once the game has loaded (its update check is out): a load message still queued
            // when the answer starts the progress loop would be cleared with the loop's ticks.
            server.answer("POST", DEVICE_INFO, deviceInfo).hold("POST", DEVICE_INFO);
        }
        // Marks a later launch: on the first launch the device-info POST waits one second of
        // looper time, as
        // coldStartRegistersTracksThePageAndSendsDeviceInfoOneSecondLateOnFirstLaunch shows.
        PreferenceHelper.putBoolean("isFirstInto", false);
        FragmentActivity activity = launch(extras, true);
        // Exactly one POST has arrived; when an answer was scripted it is still held, so the
        // activity is waiting on it.
        Wait.until(() -> server.requests("POST", DEVICE_INFO).size() == 1);
        if (deviceInfo != null) {
            Wait.until(() -> !server.requests("GET", UPDATE).isEmpty());
            server.release("POST", DEVICE_INFO);
            // The channel answer counts as handled once original_channel is stored in the
            // animal_elimination preferences, so callers start from that state.
            Wait.until(() -> app.getSharedPreferences("animal_elimination", Context.MODE_PRIVATE).contains("original_channel"));
        }
        return activity;
    }

    /**
     * Granting before launch lets the activity's permission check pass; tests that leave this out
     * see the activity request them instead, as
     * lateDenialOpensTheAppSettingsWithToastsAndEndsTheSplash does.
     */
    private void grantPermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Advances the main looper's clock by millis and runs the tasks that fall due in that span,
     * which is how the tests move past the one-second device-info delay, the splash wait and other
     * timed steps.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Looks through the child fragments of the NavHost at R.id.fragment_main for the AppActivity
     * fragment whose recorded calls the tests check; returns null when the current destination
     * holds none, so callers use it only while the game is shown.
     */
    private static AppActivity game(FragmentActivity activity) {
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_main);
        for (Fragment fragment : host.getChildFragmentManager().getFragments()) {
            if (fragment instanceof AppActivity) {
                return (AppActivity) fragment;
            }
        }
        return null;
    }

    /**
     * Id of the navigation controller's current destination, compared with R.id.game or
     * R.id.audit.
     */
    private static int destination(FragmentActivity activity) {
        return Navigation.findNavController(activity, R.id.fragment_main).getCurrentDestination().getId();
    }

    /**
     * Idles after posting so main-thread work queued by the activity's handler has run before the
     * next assertion; the looper clock itself is not advanced.
     */
    private static void post(int what) {
        EventBus.getDefault().post(new CocosEvent(what));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polled because the toast can follow an HTTP answer that finishes on another thread.
     */
    private void waitForToast(String text) {
        Wait.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Depth-first collection of TextView texts; a view that is not VISIBLE is skipped with its
     * whole subtree, so texts under a hidden parent are left out.
     */
    private static void visibleTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Depth-first search returning the first TextView, in child order, whose text equals text, or
     * null; unlike visibleTexts it does not check visibility.
     */
    private static View findByText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void coldStartRegistersTracksThePageAndSendsDeviceInfoOneSecondLateOnFirstLaunch() {
        // Answered without a hold, so the first-launch delay is what keeps the POST back.
        server.answer("POST", DEVICE_INFO, CHANNEL_OFFICIAL);
        // isFirstInto is not set here, so the activity takes the first-launch path.
        FragmentActivity activity = launch(null, true);

        assertTrue(EventBus.getDefault().isRegistered(activity));
        // Page tracking is detected by any request whose body contains the page-name string.
        Wait.until(() -> server.requests().stream().anyMatch(r -> r.body.contains("启动页")));
        // Nothing yet: on the first launch the POST waits one second.
        assertEquals(0, server.requests("POST", DEVICE_INFO).size());

        // Advancing exactly that second lets the delayed POST go out.
        idle(1000);
        Wait.until(() -> server.requests("POST", DEVICE_INFO).size() == 1);
        assertEquals("official", server.requests("POST", DEVICE_INFO).get(0).json().getString("channel"));
    }

    @Test
    public void storeChannelAsksTheFilterAndShowsTheAuditPage() {
        server.answer("POST", FILTER, "{\"code\":0,\"data\":{\"filter\":true}}");
        // A non-official original channel is what makes the activity ask the FILTER endpoint,
        // whose true answer leads to the audit page.
        FragmentActivity activity = launchAnswered("{\"code\":0,\"data\":{\"originalChannel\":\"huawei\"}}", null);

        Wait.until(() -> destination(activity) == R.id.audit);
        assertEquals(3, server.requests("POST", FILTER).get(0).json().getIntValue("type"));
        // Both the AppContext store-check flag and the ad SDK's audit mode follow the filter's
        // answer.
        assertTrue(AppContext.getInstance().getStoreCheckHide());
        assertTrue(SceneAdSdk.isInAuditMode());
    }

    @Test
    public void deviceInfoNetworkErrorFallsBackToTheAuditPage() {
        FragmentActivity activity = launchAnswered(null, null);

        Wait.until(() -> destination(activity) == R.id.audit);
        // Without a channel the filter is not asked; the audit page is the fallback and the
        // progress bar is hidden.
        assertTrue(server.requests("POST", FILTER).isEmpty());
        assertEquals(View.GONE, activity.findViewById(R.id.cl_main_progress).getVisibility());
    }

    @Test
    public void emptyOriginalChannelStillEndsOnTheAuditPage() {
        server.answer("POST", DEVICE_INFO, "{\"code\":0,\"data\":{\"originalChannel\":\"\"}}");
        // Launches directly instead of through launchAnswered: no hold, and no wait for
        // original_channel to be stored.
        PreferenceHelper.putBoolean("isFirstInto", false);
        FragmentActivity activity = launch(null, true);

        // Privacy is agreed even though the empty channel still leads to the audit page with no
        // filter call.
        Wait.until(AppContext::isPrivacyAgreed);
        Wait.until(() -> destination(activity) == R.id.audit);
        assertTrue(server.requests("POST", FILTER).isEmpty());
    }

    @Test
    public void unfilteredChannelAgreesPrivacyStartsTheSdkAndShowsTheGameWithProgress() {
        FragmentActivity activity = launchAnswered(CHANNEL_OFFICIAL, null);

        // Official channel: privacy is agreed without consulting the filter, review flags stay
        // off, and the ad SDK is started with this Application.
        Wait.until(AppContext::isPrivacyAgreed);
        assertTrue(server.requests("POST", FILTER).isEmpty());
        assertFalse(AppContext.getInstance().getStoreCheckHide());
        assertFalse(SceneAdSdk.isInAuditMode());
        assertEquals(app, SceneAdSdk.getApplication());
        // The ad SDK's own sdkConfig request shows it is really running.
        Wait.until(() -> !server.requests("GET", "/scenead_core_service/api/sdkConfig/").isEmpty());
        assertEquals(R.id.game, destination(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cl_main_progress).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sv_main_start).getVisibility());
        List<String> shown = new ArrayList<>();
        // Collects what is visible on the whole window; the list is printed for inspection and
        // must include the app name.
        visibleTexts(activity.getWindow().getDecorView(), shown);
        System.out.println("Launch screen shows: " + shown);
        assertTrue(shown.contains(app.getString(R.string.app_name)));
    }

    @Test
    public void grantedPermissionsRefreshTheChannelAndEndTheSplash() {
        grantPermissions();
        // The channel-refresh GET answers a different channel than the POST did.
        server.answer("GET", DEVICE_INFO, "{\"code\":0,\"data\":{\"originalChannel\":\"vivo\"}}");
        FragmentActivity activity = launchAnswered(CHANNEL_OFFICIAL, null);

        // The refreshed channel ends up as the ad SDK's activity channel.
        Wait.until(() -> "vivo".equals(SceneAdSdk.getParams().getActivityChannel()));
        // The refresh sends the channel known so far, official, as a query parameter.
        assertTrue(server.requests("GET", DEVICE_INFO).get(0).query.contains("channel=official"));
        idle(SPLASH_WAIT);
        assertEquals(View.GONE, activity.findViewById(R.id.sv_main_start).getVisibility());
    }

    @Test
    public void lateDenialOpensTheAppSettingsWithToastsAndEndsTheSplash() {
        FragmentActivity activity = launchAnswered(CHANNEL_OFFICIAL, null);
        // Without granted permissions the activity requests them; wait for that request.
        Wait.until(() -> shadowOf(activity).getLastRequestedPermission() != null);
        // The splash wait runs out before the denial arrives, which is what makes the denial late.
        idle(SPLASH_WAIT);

        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Two denial results are passed back through the activity's own result callback.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();

        // Denial opens the app details settings screen.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // showedToast checks every toast shown so far, so the settings hint must have appeared
        // before the failure toast asserted as the latest.
        assertTrue(ShadowToast.showedToast("缺少必要权限，请在设置中允许"));
        assertEquals("权限申请失败", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.sv_main_start).getVisibility());
        // No channel refresh is sent after a denial.
        assertTrue(server.requests("GET", DEVICE_INFO).isEmpty());
    }

    @Test
    public void gameLoadedFinishesProgressChecksUpdateAndPluginsThenResumesMusic() {
        grantPermissions();
        // The check is relative: one more plugin init than the count before launch.
        int pluginInits = PluginAPI.getInitCount();
        FragmentActivity activity = launchAnswered(CHANNEL_OFFICIAL, null);

        Wait.until(() -> !server.requests("GET", UPDATE).isEmpty());
        Wait.until(() -> PluginAPI.getInitCount() == pluginInits + 1);
        assertEquals(1, server.requests("POST", PLUGIN).get(0).json().getIntValue("hostVersion"));
        // After the splash wait the game is told to replay its music.
        idle(SPLASH_WAIT);
        Wait.until(() -> game(activity).calls.contains("replayGameMusic"));
        // The game loaded before showStartAd restarted the progress loop (launchAnswered); a later load report ends it.
        EventBus.getDefault().post(new CocosEvent(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(100, ((GameProgressBar) activity.findViewById(R.id.gpb_main)).getProgress());
    }

    @Test
    public void forcedUpdateShowsTheDialogAndUpdateStartsTheDownload() {
        // forceUpdate true: a blocking dialog instead of a hint to the game.
        server.answer("GET", UPDATE, "{\"code\":0,\"data\":{\"updateFlag\":true,\"config\":{\"downUrl\":\"http://x/a.apk\","
                + "\"versionName\":\"2.0\",\"size\":\"30M\",\"forceUpdate\":true}}}");
        // No channel answer is scripted; the update check still runs and shows the dialog.
        launch(null, true);

        Wait.until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Clicks the update button found by its label inside the dialog's window.
        findByText(dialog.getWindow().getDecorView(), "立即更新").performClick();

        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(UpdateApkService.class.getName(), service.getComponent().getClassName());
        assertEquals("http://x/a.apk", service.getStringExtra("downloadUrl"));
        // The download path ends with the versionName plus .apk, here 2.0.apk.
        assertTrue(service.getStringExtra("downloadFilePath").endsWith("2.0.apk"));
        assertEquals(app.getString(R.string.toast_download_apk), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void optionalUpdateHintsTheGameAndEvent12DownloadsOnceWithinTwoSeconds() {
        // The same update with forceUpdate false.
        server.answer("GET", UPDATE, "{\"code\":0,\"data\":{\"updateFlag\":true,\"config\":{\"downUrl\":\"http://x/a.apk\","
                + "\"versionName\":\"2.0\",\"size\":\"30M\",\"forceUpdate\":false}}}");
        FragmentActivity activity = launch(null, true);
        // Instead of a dialog, the game is told to show a new-version tip.
        Wait.until(() -> game(activity).calls.contains("showNewVersionTips"));

        // Event 12 starts UpdateApkService with the reward extra set.
        post(12);
        Intent service = shadowOf(app).getNextStartedService();
        assertTrue(service.getBooleanExtra("hasNewVersionReward", false));
        // The second event comes at the same looper time, 0 ms after the first and so inside the
        // two-second window: no second service start, and the repeated-download toast instead.
        post(12);
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(app.getString(R.string.toast_download_new_version_apk_repeated), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateServiceDownloadsToThePathAndAsksToInstallThroughTheFileProvider() {
        // The body is three bytes, checked against the file length at the end.
        server.answer("GET", "/apk/game.apk", "APK");
        File apk = new File(FileUtils.apkFilePath("2.0"));
        Intent intent = new Intent(app, UpdateApkService.class)
                .putExtra("downloadUrl", server.url() + "apk/game.apk")
                .putExtra("downloadFilePath", apk.getPath());
        // create() then startCommand with flags 0 and start id 1, as for a first start.
        Robolectric.buildService(UpdateApkService.class, intent).create().startCommand(0, 1);

        // One-element array so the lambda can hand the started intent out of the wait.
        Intent[] install = new Intent[1];
        // The download runs off the main thread; the wait ends when an activity start is recorded.
        Wait.until(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The install URI carries the app's FileProvider authority instead of a file path.
        assertEquals("com.tornetra.animal_elimination.fileprovider", install[0].getData().getAuthority());
        // Three bytes, the length of the served body.
        assertEquals(3, apk.length());
    }

    @Test
    public void gameEventsOpenPagesResendDeviceInfoLogOutAndExit() {
        grantPermissions();
        FragmentActivity activity = launchAnswered(CHANNEL_OFFICIAL, null);
        Wait.until(AppContext::isPrivacyAgreed);

        // Each event code is checked in turn: 11 opens customer service, 18 and 19 open the
        // privacy policy and user agreement in the web activity.
        post(11);
        assertEquals(CustomerServiceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        post(18);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(UrlConstants.privacyPolicyUrl(), web.getStringExtra("htmlUrl"));
        // The policy URL is built on the server's base URL.
        assertTrue(web.getStringExtra("htmlUrl").startsWith(server.url()));
        post(19);
        assertEquals(UrlConstants.userAgreementUrl(), shadowOf(activity).getNextStartedActivity().getStringExtra("htmlUrl"));
        post(10);
        // Event 10 turns off the can-show-start flag.
        assertFalse(AppContext.getInstance().getCanShowStart());
        post(16);
        // Event 16 resends device info: a second POST after the one from launchAnswered.
        Wait.until(() -> server.requests("POST", DEVICE_INFO).size() == 2);
        post(20);
        // Event 20 is forwarded to the game as a back press.
        assertTrue(game(activity).calls.contains("onGameBackPressed"));

        post(17);
        // Event 17 asks for confirmation; pressing the positive button performs the logout.
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The ad SDK then reports the user as logged out.
        assertTrue(SceneAdSdk.checkUserLogoutOffline());

        // Event 2 ends with the activity finishing once the splash wait has passed.
        post(2);
        idle(SPLASH_WAIT);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wechatMissingOrCancelledToastsAndTellsTheGameOnlyOnCancel() {
        FragmentActivity activity = launch(null, true);
        // With the platform reported missing, event 6 shows the not-installed toast and the game
        // gets no bindWechatFailed.
        post(6);
        assertEquals(app.getString(R.string.toast_platform_not_install), ShadowToast.getTextOfLatestToast());
        assertFalse(game(activity).calls.contains("bindWechatFailed"));

        UMShareAPI.setInstalled(true);
        // Installed, with setUp's cancel outcome: the cancel toast, bindWechatFailed, and no login
        // POST.
        post(6);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.toast_authorization_cancel), ShadowToast.getTextOfLatestToast());
        assertTrue(game(activity).calls.contains("bindWechatFailed"));
        assertTrue(server.requests("POST", WECHAT).isEmpty());
    }

    @Test
    public void wechatAuthorizedLogsInStoresTheTokenForLaterRequestsAndTellsTheGame() {
        Map<String, String> user = new HashMap<>();
        user.put("uid", "u1");
        user.put("openid", "o1");
        user.put("name", "Ann");
        user.put("gender", "女");
        user.put("iconurl", "http://img");
        UMShareAPI.setInstalled(true);
        // Authorisation completes with this profile, and the login answer carries token tok.
        UMShareAPI.setAuthOutcome(UMShareAPI.OUTCOME_COMPLETE, user);
        server.answer("POST", WECHAT, "{\"code\":0,\"message\":\"ok\",\"data\":{\"accessToken\":\"tok\"}}");
        FragmentActivity activity = launch(null, true);

        post(6);
        Wait.until(() -> "tok".equals(AppContext.getInstance().getToken()));
        JSONObject body = server.requests("POST", WECHAT).get(0).json();
        assertEquals("o1", body.getString("openId"));
        // The profile's gender value is sent as "2" in the login body.
        assertEquals("2", body.getString("gender"));
        // The token is persisted under access_token as well as held in AppContext.
        assertEquals("tok", app.getSharedPreferences("animal_elimination", Context.MODE_PRIVATE).getString("access_token", null));
        Wait.until(() -> game(activity).calls.contains("bindWechatSuccess"));

        // After a restart the stored token is used again and the next request carries it.
        AppContext.getInstance().setToken(null);
        app.onCreate();
        post(16);
        // This launch took the first-launch path, so idling a second lets any delayed device-info
        // POST go out; the last recorded POST is then checked.
        idle(1000);
        Wait.until(() -> !server.requests("POST", DEVICE_INFO).isEmpty());
        List<StubServer.Recorded> sent = server.requests("POST", DEVICE_INFO);
        assertEquals("tok", sent.get(sent.size() - 1).json().getString("accessToken"));
    }

    @Test
    public void wechatLoginRefusedShowsTheServerMessageAndTellsTheGame() {
        UMShareAPI.setInstalled(true);
        // Authorisation succeeds with an empty profile, but the login answer has code 1.
        UMShareAPI.setAuthOutcome(UMShareAPI.OUTCOME_COMPLETE, new HashMap<>());
        server.answer("POST", WECHAT, "{\"code\":1,\"message\":\"已绑定其他账号\"}");
        FragmentActivity activity = launch(null, true);

        post(6);
        // The toast shows the server's message text.
        waitForToast("已绑定其他账号");
        Wait.until(() -> game(activity).calls.contains("bindWechatFailed"));
        // No token is stored on a refused login.
        assertNull(AppContext.getInstance().getToken());
    }

    @Test
    public void notificationTapsReachTheGameByType() {
        Intent extras = new Intent().putExtra("startFromNotify", true).putExtra("notificationType", 2);
        FragmentActivity activity = launchAnswered(CHANNEL_OFFICIAL, extras);
        // The activity posts event 7 on the bus for the notification launch, and the recorder sees
        // it.
        Wait.until(() -> recorder.whats.contains(7));
        // Half a second of looper time passes before the handler for types 0 or 2 is expected on
        // the game.
        idle(500);
        Wait.until(() -> game(activity).calls.contains("onNotificationType0Or2"));

        // A later tap reaches the running activity through onNewIntent, here with type 5.
        controller.newIntent(new Intent().putExtra("startFromNotify", true).putExtra("notificationType", 5));
        idle(500);
        Wait.until(() -> game(activity).calls.contains("onNotificationType5"));
        // Type 5 goes to its own handler, not the one for 3 or 4.
        assertFalse(game(activity).calls.contains("onNotificationType3Or4"));
    }

    @Test
    public void backGoesToTheLoadedGameElseClosesTheActivity() {
        FragmentActivity loaded = launch(null, true);
        // With the game loaded the back press goes to the game and the activity stays.
        loaded.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game(loaded).calls.contains("onGameBackPressed"));
        assertFalse(loaded.isFinishing());
        // Destroying the first activity unregisters it from the bus.
        controller.destroy();
        assertFalse(EventBus.getDefault().isRegistered(loaded));

        // create() only, so the game has not loaded and back finishes the activity; this
        // controller is the one tearDown destroys.
        FragmentActivity loading = launch(null, false);
        loading.onBackPressed();
        assertTrue(loading.isFinishing());
    }

    @Test
    public void pauseHoldsTheSplashAndResumeEndsItAndClearsTheStatusBar() {
        grantPermissions();
        // No channel answer, so the activity ends on the audit page.
        FragmentActivity activity = launchAnswered(null, null);
        Wait.until(() -> destination(activity) == R.id.audit);

        StartView startView = activity.findViewById(R.id.sv_main_start);

        // While paused the splash does not finish, even after the full splash wait.
        controller.pause();
        idle(SPLASH_WAIT);
        assertFalse(startView.isFinished());

        // Resuming lets it finish after another wait and leaves a transparent status bar.
        controller.resume();
        idle(SPLASH_WAIT);
        assertTrue(startView.isFinished());
        assertEquals(Color.TRANSPARENT, activity.getWindow().getStatusBarColor());
    }
}
