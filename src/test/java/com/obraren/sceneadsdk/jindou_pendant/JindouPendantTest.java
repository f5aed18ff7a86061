/*
 * Drives the pendant view, inflated into a fresh activity, against a stub server that answers the
 * float config request and records statistics posts. loadConfig fetches the config. The reply
 * decides whether the pendant is visible, whether it shows a countdown or a used/total count, and
 * which float_pop_view state gets reported. The tests step the main looper by hand to count
 * shakes, tap through the coin offer dialog, and post remain-count changes on the default
 * EventBus. One test changes the default time zone so the countdown crosses midnight.
 */
package com.obraren.sceneadsdk.jindou_pendant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.core.AdWorker;
import com.obraren.sceneadsdk.jindou_pendant.view.JindouFloatView2;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import stubserver.StubServer;
import testutil.Wait;
import unnamed.RemainCountChangeEvent;

/** The pendant inflated from a layout. */
@RunWith(RobolectricTestRunner.class)
public class JindouPendantTest {

    /**
     * Endpoint paths the pendant calls; the stub matches requests against them exactly.
     */
    private static final String CONFIG = "/scenead_activity_service/api/jindou/floatConfig";
    private static final String STATISTICS = "/scenead_core_service/api/statistics/report";

    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Inflates the pendant layout into a resumed activity, so the pendant is attached to a window
     * before loadConfig runs.
     */
    private JindouFloatView2 inflatePendant() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.layout_jindou_pendant);
        return activity.findViewById(R.id.jindou_pendant);
    }

    /**
     * Checks every recorded statistics post for a float_pop_view event whose properties carry the
     * given float_pop_state. Posts arrive asynchronously, so callers poll this with Wait.until.
     */
    private boolean reported(String state) {
        for (StubServer.Recorded r : server.requests("POST", STATISTICS)) {
            if ("float_pop_view".equals(r.json().getString("event"))
                    && state.equals(r.json().getJSONObject("properties").getString("float_pop_state"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void pendantShowsShakesAndOpensTheVideoTransitionOnTap() {
        // remain equals config here, so no clicks are used yet, and the text is expected to be a
        // countdown in hh:mm:ss form.
        server.answer("GET", CONFIG, "{\"config\":5,\"remain\":5,\"coin\":88}");
        JindouFloatView2 pendant = inflatePendant();
        TextView content = pendant.findViewById(R.id.tv_content);
        // Right after inflation the pendant stays hidden until a config with clicks left has been
        // applied.
        assertEquals(View.GONE, pendant.getVisibility());

        pendant.loadConfig();
        Wait.until(() -> pendant.getVisibility() == View.VISIBLE);
        Wait.until(() -> reported("展示"));
        assertTrue(content.getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));

        // One shake (400 ms of rotation) every 5 s of countdown ticks.
        int shakes = 0;
        // lastShaking is the virtual time of the last frame with a non-zero rotation. runOneTask
        // moves the looper clock to each next task, so 10 s of countdown pass without any real
        // sleeping.
        long lastShaking = 0;
        long end = SystemClock.uptimeMillis() + 10_000;
        while (SystemClock.uptimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            if (pendant.getRotation() != 0) {
                // Rotated frames less than 1 s after the previous one belong to the same 400 ms
                // shake. Only a gap of over 1 s counts a new shake, so one shake per 5 s over 10 s
                // gives 2.
                if (SystemClock.uptimeMillis() - lastShaking > 1000) {
                    shakes++;
                }
                lastShaking = SystemClock.uptimeMillis();
            }
        }
        assertEquals(2, shakes);

        // A tap opens the coin offer with ad "220"; a second tap at once is dropped.
        int workers = AdWorker.created.size();
        // AdWorker.created is a static list shared across tests. Its size before the taps is the
        // baseline, and also the index where the new worker will appear.
        pendant.performClick();
        pendant.performClick();
        assertEquals(workers + 1, AdWorker.created.size());
        AdWorker worker = AdWorker.created.get(workers);
        assertEquals("220", worker.getPositionId());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The worker is only shown once queued main-looper work has run, not when the dialog is
        // created.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(worker.isShown());
        Wait.until(() -> reported("点击"));

        // Closing it fetches the config again; the changed remain count reaches the pendant.
        server.answer("GET", CONFIG, "{\"config\":5,\"remain\":3,\"coin\":88}");
        // The new answer has to be in place before this click, because closing the dialog starts
        // the refetch right away.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(worker.isDestroyed());
        // The pendant now shows used/total: with config 5 and remain 3, 5 − 3 = 2 are used, so the
        // text is "2/5".
        Wait.until(() -> "2/5".equals(content.getText().toString()));
        assertEquals(View.VISIBLE, pendant.getVisibility());

        // The event is handled synchronously on post, so the pendant is already hidden when the
        // next line checks. The hide report is sent asynchronously, so the test waits for it.
        EventBus.getDefault().post(new RemainCountChangeEvent(0));
        assertEquals(View.GONE, pendant.getVisibility());
        Wait.until(() -> reported("隐藏"));
    }

    @Test
    public void countdownRunsIntoTheNextDayAndStopsOnceDetached() {
        server.answer("GET", CONFIG, "{\"config\":5,\"remain\":5}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TimeZone zone = TimeZone.getDefault();
        // a zone in which it is now 23:59:59.050, so today's countdown has already run out when it starts
        long day = 24 * 3600 * 1000L;
        // This is the zone offset, modulo one day, that makes local time equal one day minus 950
        // ms. For example, at 10:00:00.000 UTC: (86,400,000 − 950 − 36,000,000) mod day =
        // 50,399,050. That is over half a day, so the next line uses −36,000,950, which gives
        // local time −950 ms, that is 23:59:59.050 the day before.
        long offset = (day - 950 - System.currentTimeMillis() % day) % day;
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "end of day"));
        // try/finally puts the real default zone back, even when an assertion fails.
        try {
            activity.setContentView(R.layout.layout_jindou_pendant);
            JindouFloatView2 pendant = activity.findViewById(R.id.jindou_pendant);
            TextView content = pendant.findViewById(R.id.tv_content);
            pendant.loadConfig();
            Wait.until(() -> pendant.getVisibility() == View.VISIBLE);
            // about a day to go
            assertTrue(content.getText().toString().matches("2[34]:\\d\\d:\\d\\d"));

            String shown = content.getText().toString();
            ((ViewGroup) pendant.getParent()).removeView(pendant);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(shown, content.getText().toString());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void pendantStaysHiddenWithoutClicksLeft() {
        server.answer("GET", CONFIG, "{\"config\":5,\"remain\":0}");
        JindouFloatView2 pendant = inflatePendant();
        pendant.loadConfig();
        Wait.until(() -> server.requests("GET", CONFIG).size() == 1);
        // Once the stub has received the GET, the test allows another 500 ms of real time for the
        // reply to be applied before it posts the event.
        long answered = System.currentTimeMillis() + 500;
        Wait.until(() -> System.currentTimeMillis() > answered);
        // Until a config with clicks left was applied, remain events are ignored.
        EventBus.getDefault().post(new RemainCountChangeEvent(3));
        assertEquals(View.GONE, pendant.getVisibility());
        assertFalse(reported("展示"));
    }
}
