/*
 * Robolectric tests for FloatingPickerButton over a page picked by ViewPickerLayout. setUp builds
 * an activity whose content is a clickable FrameLayout holding a "buy" button inset by 1 px. It
 * overlays a ViewPickerLayout, picks the page, then shows the picker with a delegate that records
 * calls and keeps the selected element. Tests drive the main button with synthetic touches and
 * check window position, highlights in hitViews, button visibility, back handling and toasts.
 */
package com.bytedance.applog;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import com.bytedance.applog.picker.PickerDelegate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The floating picker button over a page. */
@RunWith(RobolectricTestRunner.class)
public class PickerTest {

    /**
     * The delegate calls in order, as text, compared through toString with expected lists.
     */
    private final List<String> calls = new ArrayList<>();
    private ElementInfo selected;
    /**
     * The value handleBack returns, which lets a test choose whether the picker consumes back.
     */
    private boolean consumeBack;
    private FloatingPickerButton picker;
    private ViewPickerLayout layout;
    private Button buy;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout page = new FrameLayout(activity);
        page.setClickable(true);
        buy = new Button(activity);
        buy.setText("buy");
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The 1 px margins make buy slightly smaller than the page, so both are hit at one point
        // and are ordered by size.
        lp.setMargins(1, 1, 1, 1);
        page.addView(buy, lp);
        activity.setContentView(page);
        layout = new ViewPickerLayout(activity);
        activity.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Runs pending main-looper work before the page is picked.
        shadowOf(Looper.getMainLooper()).idle();
        layout.pick(page);

        picker = new FloatingPickerButton((Application) RuntimeEnvironment.getApplication(), new PickerDelegate() {
            @Override
            public boolean handleBack() {
                calls.add("back");
                return consumeBack;
            }

            @Override
            public void setDragging(boolean dragging) {
                calls.add("dragging " + dragging);
            }

            @Override
            public void selectElement(ElementInfo element) {
                selected = element;
            }

            @Override
            public void login() {
                calls.add("login");
            }

            @Override
            public void toggleHeatMap() {
                calls.add("heat");
            }
        }, layout);
        // Showing is followed by an idle so the floating view is attached before any touch.
        picker.show();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds a fresh event at the current uptime, in the main button's own coordinates, sends it
     * straight to that button and recycles it.
     */
    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        picker.mainButton.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void dragMovesTheWindowHighlightsAndSelectsOnRelease() {
        assertEquals(2, layout.getChildCount());
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        // A 60 px move from the down point starts a drag: the delegate hears dragging true, and
        // the login button is gone.
        touch(MotionEvent.ACTION_MOVE, 100, 160);
        assertEquals("[dragging true]", calls.toString());
        assertEquals(View.GONE, picker.loginButton.getVisibility());
        touch(MotionEvent.ACTION_MOVE, 150, 220);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) picker.getLayoutParams();
        // From down (100,100) to (150,220) the finger moved +50 and +120; x follows as 50, while y
        // takes the negated distance, −120.
        assertEquals(50, params.x);
        assertEquals(-120, params.y);

        // Both page views lie under the button: the smaller (the button) is highlighted first ...
        assertEquals(2, layout.hitViews.size());
        View first = layout.hitViews.get(0);
        assertEquals("buy", ((ElementInfo) first.getTag()).text);
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals(View.INVISIBLE, layout.hitViews.get(1).getVisibility());
        // ... and a second later, while the button stays still, the page behind it.
        shadowOf(Looper.getMainLooper()).idleFor(1000, MILLISECONDS);
        assertEquals(View.INVISIBLE, first.getVisibility());
        assertEquals(View.VISIBLE, layout.hitViews.get(1).getVisibility());

        // Release selects the element tagged on the highlighted view, which is the page, and
        // reports dragging false.
        touch(MotionEvent.ACTION_UP, 150, 220);
        assertSame(layout.hitViews.get(1).getTag(), selected);
        assertEquals(FrameLayout.class.getName(), selected.className);
        assertEquals("[dragging true, dragging false]", calls.toString());
    }

    @Test
    public void theMainButtonsCentrePicksAndTheHighlightStepsOnlyAfterASecondStill() {
        // The heat button is showing, so the floating view is far wider than the main button.
        ViewGroup page = (ViewGroup) buy.getParent();
        // Adds an 80x160 "corner" button at the page's top-left, then picks again so it joins the
        // hit views.
        Button corner = new Button(buy.getContext());
        corner.setText("corner");
        page.addView(corner, new FrameLayout.LayoutParams(80, 160));
        shadowOf(Looper.getMainLooper()).idle();
        layout.pick(page);
        shadowOf(Looper.getMainLooper()).idle();

        // Down at (100,300), then moves to (100,240) and (120,200); the test name says the main
        // button's centre picks, not the finger.
        touch(MotionEvent.ACTION_DOWN, 100, 300);
        touch(MotionEvent.ACTION_MOVE, 100, 240);
        touch(MotionEvent.ACTION_MOVE, 120, 200);
        assertEquals(View.VISIBLE, picker.heatButton.getVisibility());
        View first = layout.hitViews.get(0);
        // Corner, the smallest view under that point, is highlighted first.
        assertEquals("corner", ((ElementInfo) first.getTag()).text);

        // A second applied move 600 ms later over the same element restarts the second of stillness.
        shadowOf(Looper.getMainLooper()).idleFor(600, MILLISECONDS);
        touch(MotionEvent.ACTION_MOVE, 140, 150);
        shadowOf(Looper.getMainLooper()).idleFor(500, MILLISECONDS);
        // This is 1100 ms after the earlier move, so the old timer would already have stepped at
        // 1000 ms; still being visible proves the restart.
        assertEquals(View.VISIBLE, first.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(500, MILLISECONDS);
        assertEquals(View.INVISIBLE, first.getVisibility());
        assertEquals(View.VISIBLE, layout.hitViews.get(1).getVisibility());
    }

    @Test
    public void tapTogglesButtonsWhichCallTheDelegate() {
        // Taps without movement toggle the extra buttons: the first leaves login and heat gone,
        // the second shows them, and neither selects anything.
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_UP, 10, 10);
        assertEquals(View.GONE, picker.loginButton.getVisibility());
        assertEquals(View.GONE, picker.heatButton.getVisibility());
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_UP, 10, 10);
        assertEquals(View.VISIBLE, picker.loginButton.getVisibility());
        assertEquals(View.VISIBLE, picker.heatButton.getVisibility());
        assertEquals(null, selected);

        picker.loginButton.performClick();
        picker.heatButton.performClick();
        // Each tap reports dragging false once, then the two clicks reach login and toggleHeatMap.
        assertEquals("[dragging false, dragging false, login, heat]", calls.toString());
    }

    @Test
    public void backIsLeftToTheDelegateOnRelease() {
        // Back down never reaches the delegate; each up calls handleBack and returns its result,
        // false then true, hence two entries.
        assertFalse(picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        consumeBack = true;
        assertTrue(picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertEquals("[back, back]", calls.toString());
    }

    @Test
    public void toastsStackAndVanishAfterTwoSeconds() {
        // Toasts are added as children of the floating view itself.
        int children = picker.getChildCount();
        picker.showToast("one");
        picker.showToast("two");
        assertEquals(children + 2, picker.getChildCount());
        int firstMargin = ((FrameLayout.LayoutParams) picker.getChildAt(children).getLayoutParams()).bottomMargin;
        int secondMargin = ((FrameLayout.LayoutParams) picker.getChildAt(children + 1).getLayoutParams()).bottomMargin;
        // Each newer toast sits 40 dp higher than the one before, by bottom margin.
        assertEquals(DisplayUtils.dpToPx(picker.getContext(), 40), secondMargin - firstMargin);
        // After 2000 ms both toasts are removed, restoring the child count.
        shadowOf(Looper.getMainLooper()).idleFor(2000, MILLISECONDS);
        assertEquals(children, picker.getChildCount());
    }
}
