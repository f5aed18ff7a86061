/*
 * Unit tests for the standalone charge screen views and the swipe listener, each built directly in
 * code. The SDK is initialised first, and the shared LockScreenConfig holds the battery ratio and
 * charging flag these views read. Animation tests pause the choreographer so frames advance only
 * with the main looper clock, which idle moves forward; tearDown unpauses it for later tests.
 * Drawing is checked through Canvas subclasses that record translate offsets or path bounds
 * instead of pixels. One test reads a private list through reflection.
 */
package com.obraren.sceneadsdk.lockscreen.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.core.SceneAdParams;
import com.obraren.sceneadsdk.core.SceneAdSdk;
import com.obraren.sceneadsdk.lockscreen.model.Balloon;
import com.obraren.sceneadsdk.lockscreen.utils.SwipeDismissTouchListener;
import com.obraren.sceneadsdk.lockscreen.utils.WaveAnimationController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.LockScreenConfig;
import unnamed.LockScreenManager;

/** Charge views (balloons, charge state, time, wave) and swipe-to-dismiss. */
@RunWith(RobolectricTestRunner.class)
public class StandAloneViewsTest {

    private Application app;
    private LockScreenConfig config;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SceneAdSdk.init(app, SceneAdParams.builder().build());
        config = LockScreenManager.getConfig();
    }

    @After
    public void tearDown() {
        ShadowChoreographer.setPaused(false);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void balloonRisesToBatteryFractionAndEnds() {
        // frames follow the looper clock, so the animation advances step by step
        ShadowChoreographer.setPaused(true);
        // At half battery the balloon's highest point is checked against this fraction.
        config.setBatteryRatio(0.5f);
        final List<Float> ys = new ArrayList<>();
        // Only translate is recorded, and each dy is one vertical position of the balloon.
        Canvas recorder = new Canvas() {
            @Override
            public void translate(float dx, float dy) {
                ys.add(dy);
            }
        };
        Balloon balloon = new Balloon(100, 1000);
        // state 0: each of the two rises over 500 px takes at most 500 / 0.12 ms
        for (int t = 0; t < 8400 && !balloon.isEnd(); t += 16) {
            // The 8400 ms bound covers both rises, 2 × 500 / 0.12 ≈ 8333 ms, and each pass draws
            // once and then advances 16 ms.
            balloon.onDraw(recorder);
            idle(16);
        }
        assertTrue(balloon.isEnd());
        float top = Float.MAX_VALUE;
        for (float y : ys) {
            top = Math.min(top, y);
            // No recorded position goes below 1050 px.
            assertTrue(y <= 1050f);
        }
        // The highest point reached is 550 px, give or take 15.
        assertEquals(550f, top, 15f);
    }

    @Test
    public void balloonViewRunsOneSchedulingChainWhateverItsSizeChanges() throws Exception {
        config.setBatteryRatio(0.5f);
        BalloonView view = new BalloonView(app);
        // Five layouts with widths of 100 to 500 px are five size changes in a row, and each is a
        // chance to start another scheduling chain.
        for (int i = 1; i <= 5; i++) {
            view.layout(0, 0, 100 * i, 1000);
        }
        // Forty seconds of looper time allow at most about eleven rounds of 3.5 s.
        idle(40_000);
        // One chain adds at most 2 balloons per round of at least 3.5 s; six chains would add 54 or more.
        Field balloons = BalloonView.class.getDeclaredField("balloons");
        // balloons is private, so reflection is used to read its size.
        balloons.setAccessible(true);
        assertTrue(((List<?>) balloons.get(view)).size() <= 34);
    }

    @Test
    public void chargeStateViewShowsTheChargeState() {
        // built in code, not inflated from a layout
        ChargeStateView view = new ChargeStateView(app);
        // A line takes this color for the stage in progress and turns white once that stage is
        // passed, as the asserts below show.
        int guide = app.getResources().getColor(R.color.lock_screen_guide_back_color);

        config.setCharging(true);
        config.setBatteryRatio(0.5f);
        // updateState reads the config each time, so every config change is followed by a call.
        view.updateState();
        assertNotNull(view.getIconFast().getAnimation());
        assertEquals(guide, ((ColorDrawable) view.findViewById(R.id.line_1).getBackground()).getColor());
        // unplugged in the same state: the icon stops blinking
        config.setCharging(false);
        view.updateState();
        assertNull(view.getIconFast().getAnimation());

        config.setCharging(true);
        // At 0.9 while charging the next stage begins: the continue icon animates, the first line
        // turns white and the second takes the guide color.
        config.setBatteryRatio(0.9f);
        view.updateState();
        assertNull(view.getIconFast().getAnimation());
        assertNotNull(view.getIconContinue().getAnimation());
        assertEquals(Color.WHITE, ((ColorDrawable) view.findViewById(R.id.line_1).getBackground()).getColor());
        assertEquals(guide, ((ColorDrawable) view.findViewById(R.id.line_2).getBackground()).getColor());

        config.setCharging(false);
        config.setBatteryRatio(1f);
        // Full and unplugged, the finish icon stays still and the second line is white.
        view.updateState();
        assertNull(view.getIconFinish().getAnimation());
        assertEquals(Color.WHITE, ((ColorDrawable) view.findViewById(R.id.line_2).getBackground()).getColor());
    }

    @Test
    public void timeViewShowsHoursAndMinutes() {
        TimeView view = new TimeView(app, null);
        // inflates lockersdk_layout_time_view, as when the view stands in a layout
        view.onFinishInflate();
        // 135 minutes are 2 hours and 15 minutes; the number texts carry padding spaces.
        view.setTime(135);
        assertEquals("2 ", ((TextView) view.findViewById(R.id.hour_num)).getText().toString());
        assertEquals(" 15 ", ((TextView) view.findViewById(R.id.min_num)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.hour).getVisibility());
        assertEquals(app.getString(R.string.lockersdk_time_min), ((TextView) view.findViewById(R.id.min)).getText().toString());

        // Under an hour, both hour views are hidden.
        view.setTime(45);
        assertEquals(View.GONE, view.findViewById(R.id.hour).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.hour_num).getVisibility());
    }

    @Test
    public void waveIsAnimatedAndDrawnAtTheBatteryLevel() {
        ShadowChoreographer.setPaused(true);
        config.setBatteryRatio(0.5f);
        WaveView wave = new WaveView(app, null);
        // The view is laid out at 100 × 100 px, so half battery puts the water surface at 50 px.
        wave.layout(0, 0, 100, 100);
        WaveAnimationController controller = new WaveAnimationController(wave);
        controller.startWave();
        // 56 steps of 100 ms make 5.6 s, which passes the 5 s ramp.
        for (int t = 0; t < 5600; t += 100) {
            idle(100);
        }
        // ramped up over 5 s, then swinging between 0.012 and 0.01
        assertEquals(0.011f, wave.getAmplitudeRatio(), 0.0015f);
        // The shift ratio has moved forward while the animation ran.
        assertTrue(wave.getWaveShiftRatio() > 0f);
        controller.release();

        final RectF water = new RectF();
        wave.draw(new Canvas() {
            @Override
            public void drawPath(Path path, Paint paint) {
                // Records the bounds of the drawn path; the water spans from its surface down to
                // the bottom edge.
                path.computeBounds(water, true);
            }
        });
        // surface at half the height, moved at most by the amplitude (1.1 px)
        assertEquals(50f, water.top, 1.5f);
        assertEquals(100f, water.bottom, 0.01f);
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // Every event is at y 10; only x varies.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void swipe(View view, float fromX, float toX) {
        touch(view, MotionEvent.ACTION_DOWN, fromX);
        // The first 30 px move starts the drag before the jump to toX.
        touch(view, MotionEvent.ACTION_MOVE, fromX + 30);
        touch(view, MotionEvent.ACTION_MOVE, toX);
        touch(view, MotionEvent.ACTION_UP, toX);
        // 1.5 s lets the settle or dismiss animation finish.
        idle(1500);
    }

    @Test
    public void swipePastAThirdDismissesShorterSwipeSettlesBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        FrameLayout root = new FrameLayout(activity);
        // The view is 300 px wide, so a third of it is 100 px.
        root.addView(view, new FrameLayout.LayoutParams(300, 100));
        activity.setContentView(root);
        // Lets the layout pass run so the view has its width before any swipe.
        idle(100);
        final List<String> calls = new ArrayList<>();
        SwipeDismissTouchListener listener = new SwipeDismissTouchListener(activity);
        listener.attach(view, new SwipeDismissTouchListener.SwipeCallback() {
            @Override
            public void onClick() {
                calls.add("click");
            }

            @Override
            public void onScroll(int distance) {
            }

            @Override
            public void onSwipeRight() {
                calls.add("right");
            }

            @Override
            public void onSwipeEdge() {
                calls.add("edge");
            }

            @Override
            public void onSwipeLeft() {
                calls.add("left");
            }
        });
        listener.setSwipeEnabled(true);

        // 70 px is less than a third, so the view settles back and no callback fires.
        swipe(view, 10, 80);
        assertTrue(calls.isEmpty());
        assertEquals(0, view.getScrollX());

        // 190 px is more than a third: edge and then right fire, in that order, and the view is
        // scrolled out by its full width.
        swipe(view, 10, 200);
        assertEquals(List.of("edge", "right"), calls);
        assertEquals(-300, view.getScrollX());

        // reset brings the view back, and 600 ms lets that animation end.
        listener.reset();
        idle(600);
        assertEquals(0, view.getScrollX());
        touch(view, MotionEvent.ACTION_DOWN, 50);
        // A 1 px move between down and up counts as a click.
        touch(view, MotionEvent.ACTION_UP, 51);
        assertEquals("click", calls.get(calls.size() - 1));
    }
}
