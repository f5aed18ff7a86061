/*
 * Tests the SDK's core helpers under Robolectric, with a fresh stub HTTP server for each test.
 * Requests built with RequestBuilder go to that stub, and the test then reads back what the stub
 * recorded. The other tests need no network. They check the logger's fallback tag, that
 * PrefsHelper values survive into a new instance, and how BackgroundExecutor splits work between
 * the main looper and other threads. The logout test needs SceneAdSdk.init to run before the
 * activity is built, so the SDK already knows the top activity when the dialogs open.
 */
package com.obraren.sceneadsdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.log.LogUtils;
import com.obraren.sceneadsdk.net.request.RequestBuilder;
import com.obraren.sceneadsdk.util.PrefsHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;
import testutil.Wait;
import unnamed.BackgroundExecutor;

/** The SDK's request layer, log, prefs, background executor and logout page. */
@RunWith(RobolectricTestRunner.class)
public class SceneAdSdkCoreTest {

    /**
     * A new stub is started in setUp and stopped in tearDown. Its url() ends in a slash, so paths
     * are appended without one: url() plus "svc/api/thing" is recorded as "/svc/api/thing".
     */
    private StubServer server;
    private Application app;

    @Before
    public void setUp() {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The SDK's request layer: GET params go as the query, POST as the body; 404 fails. */
    @Test
    public void stubServerAnswersAndRecordsRequests() throws Exception {
        // Only this path gets an answer. The POST below goes to a path with no answer, and the
        // stub replies to it with 404.
        server.answer("GET", "/svc/api/thing", "{\"value\":7}");
        AtomicReference<JSONObject> got = new AtomicReference<>();
        AtomicReference<Thread> thread = new AtomicReference<>();
        // For a GET, the JSON is expected to be flattened into the query string. So the stub
        // records "page=2" as the query and an empty body.
        new RequestBuilder().url(server.url() + "svc/api/thing").method(Request.Method.GET)
                .json(new JSONObject().put("page", 2))
                .success(response -> {
                    thread.set(Thread.currentThread());
                    got.set(response);
                })
                .build().request();
        // The response is delivered asynchronously, so the test polls until the success callback
        // has stored it.
        Wait.until(() -> got.get() != null);
        assertEquals(7, got.get().getInt("value"));
        // The success callback must run on the main looper's thread, not on a network thread.
        assertSame(Looper.getMainLooper().getThread(), thread.get());
        StubServer.Recorded get = server.requests("GET", "/svc/api/thing").get(0);
        assertEquals("page=2", get.query);
        assertEquals("", get.body);

        AtomicReference<VolleyError> failed = new AtomicReference<>();
        new RequestBuilder().url(server.url() + "svc/api/other").method(Request.Method.POST)
                .json(new JSONObject().put("openAd", true))
                .fail(failed::set)
                .build().request();
        // The failure callback receives a VolleyError whose networkResponse carries the status
        // code the stub sent.
        Wait.until(() -> failed.get() != null);
        assertEquals(404, failed.get().networkResponse.statusCode);
        // For a POST, the JSON goes in the body, and the stub's json() parses it back.
        assertTrue(server.requests("POST", "/svc/api/other").get(0).json().getBoolean("openAd"));
    }

    @Test
    public void logWithoutTagUsesDefaultTag() {
        IllegalStateException error = new IllegalStateException("boom");
        // A null tag must fall back to DEFAULT_TAG, and the throwable must still reach the log
        // entry unchanged.
        LogUtils.loge(null, error);
        ShadowLog.LogItem item = ShadowLog.getLogsForTag(LogUtils.DEFAULT_TAG).get(0);
        assertSame(error, item.throwable);
    }

    @Test
    public void prefsReadUnsetValuesAndPersist() {
        PrefsHelper prefs = new PrefsHelper(app, "core_test");
        // Keys that were never set read as 0, null, or the default passed in.
        assertEquals(0, prefs.getInt("count"));
        assertNull(prefs.getString("name"));
        assertTrue(prefs.getBooleanWithDefault("flag", true));
        prefs.putInt("count", 3);
        prefs.putString("name", "n");
        prefs.putBoolean("flag", false);
        // A second helper on the same file name can only see these values if the first one wrote
        // them to shared preferences.
        PrefsHelper again = new PrefsHelper(app, "core_test");
        assertEquals(3, again.getInt("count"));
        assertEquals("n", again.getString("name"));
        assertFalse(again.getBooleanWithDefault("flag", true));
    }

    @Test
    public void executorRunsDelayedOnMainAndOtherWorkOffIt() {
        AtomicReference<Thread> delayed = new AtomicReference<>();
        BackgroundExecutor.executeDelayed(() -> delayed.set(Thread.currentThread()), 500);
        // The main looper is paused, so virtual time only moves when the test advances it. At 499
        // ms the 500 ms task has not run; one more millisecond runs it on the main thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertNull(delayed.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertSame(Looper.getMainLooper().getThread(), delayed.get());

        AtomicReference<Thread> background = new AtomicReference<>();
        // execute, unlike executeDelayed, hands the task to another thread. So the test waits in
        // real time instead of idling the looper.
        BackgroundExecutor.execute(() -> background.set(Thread.currentThread()));
        Wait.until(() -> background.get() != null);
        assertNotSame(Looper.getMainLooper().getThread(), background.get());
    }

    /** Logout page: cancel keeps the user, confirm stores the flag; the check then closes the page. */
    @Test
    public void logoutPageStoresFlagThatTheCheckEnforces() {
        // init has to come first so the SDK tracks the activity that setup() resumes as the top
        // activity.
        SceneAdSdk.init(app, SceneAdParams.builder().build());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(activity, SceneAdSdk.getTopActivity());

        SceneAdSdk.openLogoutPage(activity);
        // Cancel leaves the logout flag unset, so the check that follows leaves the activity
        // running.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(SceneAdSdk.checkUserLogoutOffline());
        SceneAdSdk.checkUserLogout(activity);
        assertFalse(activity.isFinishing());

        SceneAdSdk.openLogoutPage(activity);
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(SceneAdSdk.checkUserLogoutOffline());
        // With the flag stored, the check shows another dialog. Confirming that dialog finishes
        // the activity.
        SceneAdSdk.checkUserLogout(activity);
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    /**
     * Clicks a button on the most recently shown dialog. It then drains the main looper so work
     * posted by the click has finished before the caller asserts.
     */
    private static void click(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
