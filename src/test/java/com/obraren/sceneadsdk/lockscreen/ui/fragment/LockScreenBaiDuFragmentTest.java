/*
 * Checks a lock screen fragment hosted in a Robolectric activity: its ad container, clock, weekday
 * and lunar date texts, and its unlock tap. It then checks the lunar date strings of LunarCalendar
 * and the fragment's static day comparison. The SDK is initialised with a lock screen app id
 * before the fragment is committed. commitNow runs the fragment's view creation synchronously, so
 * the views can be read right after.
 */
package com.obraren.sceneadsdk.lockscreen.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.core.SceneAdParams;
import com.obraren.sceneadsdk.core.SceneAdSdk;
import com.obraren.sceneadsdk.util.LunarCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/** The BaiDu lock screen and the date rules it shows. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenBaiDuFragmentTest {

    /** With a BaiDu app id the ad view fills the content; time, weekday and lunar date shown; unlock finishes. */
    @Test
    public void showsAdViewDateAndUnlocks() {
        SceneAdSdk.init(RuntimeEnvironment.getApplication(),
                SceneAdParams.builder().baiduLockScreenAppId("bd-app").build());
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new LockScreenBaiDuFragment()).commitNow();

        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.lock_screen_bai_du_layout_content)).getChildCount());
        // The expected strings use the same patterns, HH:mm and the full weekday name, in the
        // China locale.
        assertEquals(new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date()), text(activity, R.id.lock_screen_bai_du_tv_time));
        assertEquals(new SimpleDateFormat("EEEE", Locale.CHINA).format(new Date()), text(activity, R.id.lock_screen_bai_du_tv_day));
        // The pattern needs the 农历 prefix, an optional 闰 for a leap month, one or two characters
        // before 月, and exactly two characters for the day.
        assertTrue(text(activity, R.id.lock_screen_bai_du_tv_date_old).matches("农历闰?[^月]{1,2}月.."));

        activity.findViewById(R.id.lock_screen_bai_du_layout_unlock).performClick();
        assertTrue(activity.isFinishing());
    }

    /** Lunar dates across leap months, short 12th months and the 10th/20th/30th day names. */
    @Test
    public void lunarDates() {
        assertEquals("正月初一", lunar(2024, 2, 10));
        assertEquals("腊月三十", lunar(2024, 2, 9));
        assertEquals("正月初十", lunar(2024, 2, 19));
        assertEquals("闰二月初一", lunar(2023, 3, 22));
        assertEquals("闰四月二十", lunar(2020, 6, 11));
        assertEquals("腊月廿九", lunar(2025, 1, 28));
        // 1899-12-31 gives an empty string rather than an error.
        assertEquals("", lunar(1899, 12, 31));
    }

    /** Days split at midnight UTC+8. */
    @Test
    public void sameDaySplitsAtChinaMidnight() {
        // day is midnight UTC, 20000 days after the epoch; 16 hours later is midnight at UTC+8, so
        // one millisecond earlier still falls on the previous China day.
        long day = 20000L * 24 * 3600 * 1000;
        long hour = 3600 * 1000;
        assertFalse(LockScreenBaiDuFragment.isSameDay(day + 16 * hour - 1, day + 16 * hour));
        // From that China midnight to 39 hours after the UTC start is 23 hours, so both instants
        // are on the same China day.
        assertTrue(LockScreenBaiDuFragment.isSameDay(day + 16 * hour, day + 24 * hour + 15 * hour));
    }

    private static String lunar(int year, int month, int day) {
        // GregorianCalendar months count from zero, so the one-based month is shifted down by one.
        return new LunarCalendar(new GregorianCalendar(year, month - 1, day)).toString();
    }

    private static String text(AppCompatActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
