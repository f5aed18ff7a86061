/*
 * Drives the news lock screen against a local stub HTTP server. Each test registers canned JSON
 * answers for the news paths and hosts a fragment in a Robolectric activity. It waits until the
 * expected requests are recorded, then checks views, recorded query strings, report bodies and the
 * activities started by taps. The config's show-news switch decides which layout
 * LockScreenFragment builds. LockScreenNewsFragment loads pages from the list path, reports each
 * loaded page and handles taps by item type. A fresh server is started before every test and
 * stopped after it.
 */
package com.obraren.sceneadsdk.lockscreen.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewpager.widget.ViewPager;

import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.core.AdWorker;
import com.obraren.sceneadsdk.core.SceneAdParams;
import com.obraren.sceneadsdk.core.SceneAdSdk;
import com.obraren.sceneadsdk.lockscreen.ui.view.IndicatorView;
import com.obraren.sceneadsdk.offerwall.OfferwallActivity;
import com.obraren.sceneadsdk.web.CommonWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import stubserver.StubServer;
import testutil.Wait;
import unnamed.IntentExtras;
import unnamed.LockScreenManager;
import unnamed.NewsManager;

/** The news lock screen, its news list, refresh and item taps. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenNewsTest {

    /**
     * These are the paths the stub server answers and records: home and list are fetched with GET,
     * award and page reports are sent with POST.
     */
    private static final String NEWS_HOME = "/scenead_core_service/api/news/home";
    private static final String NEWS_LIST = "/scenead_core_service/api/news/list";
    private static final String AWARD = "/scenead_core_service/api/news/award";
    private static final String PAGE_REPORT = "/scenead_core_service/api/news/pageReport";

    private StubServer server;
    private Application app;

    @Before
    public void setUp() {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        SceneAdSdk.init(app, SceneAdParams.builder().build());
        // This is a static field, reset so a value left by an earlier test does not carry into
        // this one.
        AdWorker.failMessage = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** News on → news layout with ads "46"/"47" as pages and an indicator; off → the layout without news. */
    @Test
    public void newsSwitchPicksLayoutAndAdsArePaged() {
        // The switch is set before hosting because the fragment reads it when it builds its view;
        // the second fragment below is built with it off.
        LockScreenManager.getConfig().setShowNews(true);
        AppCompatActivity activity = host(new LockScreenFragment());
        ViewPager pager = activity.findViewById(R.id.locker_ad_container);
        // The ad pages arrive after loading, so the pager count is awaited before the indicator is
        // compared with it.
        Wait.until(() -> pager.getAdapter().getCount() == 2);
        assertEquals(2, ((IndicatorView) activity.findViewById(R.id.lock_screen_indicator)).getCount());
        assertNotNull(activity.findViewById(R.id.fl_news_layout));

        LockScreenManager.getConfig().setShowNews(false);
        AppCompatActivity plain = host(new LockScreenFragment());
        assertNotNull(plain.findViewById(R.id.locker_ad_container));
        assertNull(plain.findViewById(R.id.fl_news_layout));
    }

    /** Each ad result asks for home news; the news fragment is added to fl_news_layout once, visible and tappable. */
    @Test
    @Config(qualifiers = "w360dp-h900dp")
    public void adResultsAddNewsFragmentOnce() throws Exception {
        LockScreenManager.getConfig().setShowNews(true);
        // Home answers an empty object, and the list answers one news item, which gives one row to
        // tap later.
        server.answer("GET", NEWS_HOME, "{}");
        server.answer("GET", NEWS_LIST, "{\"data\":[" + news(0) + "]}");
        AppCompatActivity activity = host(new LockScreenFragment());
        // Two home requests, one per ad result, must be seen before the test checks that the news
        // fragment was added only once.
        Wait.until(() -> server.requests("GET", NEWS_HOME).size() == 2 && server.requests("POST", PAGE_REPORT).size() == 1);
        // This short real-time pause lets work still running after the awaited requests finish
        // before the child fragments are counted.
        Thread.sleep(300);
        Wait.until(() -> true);

        Fragment lockScreen = activity.getSupportFragmentManager().getFragments().get(0);
        assertEquals(1, lockScreen.getChildFragmentManager().getFragments().size());
        assertTrue(lockScreen.getChildFragmentManager().getFragments().get(0) instanceof LockScreenNewsFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_news_layout).getVisibility());
        // A single list request shows that repeated ad results do not reload the news page.
        assertEquals(1, server.requests("GET", NEWS_LIST).size());
        // The reported tab name is the name the fragment was given in setName.
        assertEquals("锁屏", server.requests("POST", PAGE_REPORT).get(0).json().getString("tabName"));

        settle();
        // The tall screen qualifier on this test leaves room for the news layout to grow past 200
        // px once layout settles.
        assertTrue(activity.findViewById(R.id.fl_news_layout).getHeight() > 200);
        RecyclerView list = activity.findViewById(R.id.news_home_recycle_view);
        list.getChildAt(0).performClick();
        assertEquals(CommonWebViewActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** Page 1 shown and reported; scrolling near the end appends page 2 with the shown count. */
    @Test
    public void scrollLoadsNextPage() {
        // Page one is twelve plain news items with no ads.
        server.answer("GET", NEWS_LIST, page(12));
        AppCompatActivity activity = host(newsFragment());
        RecyclerView list = activity.findViewById(R.id.news_home_recycle_view);
        Wait.until(() -> server.requests("POST", PAGE_REPORT).size() == 1);
        // The adapter holds one item more than the twelve news entries.
        assertEquals(13, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.news_page_pageloading).getVisibility());
        // The first request asks for page 1 with nothing counted as shown yet.
        assertEquals("pageIndex=1&statNewCount=0", server.requests("GET", NEWS_LIST).get(0).query);
        StubServer.Recorded report = server.requests("POST", PAGE_REPORT).get(0);
        assertEquals("Lock", report.json().getString("openFrom"));
        assertEquals(1, report.json().getIntValue("pageIndex"));

        settle();
        // Scrolling by 200 px reaches near the end of the thirteen items and triggers the next
        // page request.
        list.scrollBy(0, 200);
        Wait.until(() -> server.requests("POST", PAGE_REPORT).size() == 2);
        // statNewCount carries the twelve items already loaded, and the adapter then holds 12 + 12
        // + 1 = 25 items.
        assertEquals("pageIndex=2&statNewCount=12", server.requests("GET", NEWS_LIST).get(1).query);
        assertEquals(25, list.getAdapter().getItemCount());
        assertEquals(2, server.requests("POST", PAGE_REPORT).get(1).json().getIntValue("pageIndex"));
    }

    /** A pull-down reloads page 1; after 1 s the banner counts items without ad info, gone 2 s later. */
    @Test
    public void pullDownRefreshesAndShowsNewCount() {
        // Of the four entries only the channel ad has newsAdInfo, so the banner later counts 3.
        server.answer("GET", NEWS_LIST, "{\"data\":[" + news(0) + "," + news(1) + "," + channelAd() + "," + news(2) + "]}");
        AppCompatActivity activity = host(newsFragment());
        Wait.until(() -> server.requests("POST", PAGE_REPORT).size() == 1);
        TextView banner = activity.findViewById(R.id.tv_update_news);
        // After the first load the banner stays hidden even a second later; only a refresh shows
        // it.
        idle(1000);
        assertEquals(View.GONE, banner.getVisibility());

        // The drag presses at y 20, moves to y 200 and releases at y 400.
        pull(activity.findViewById(R.id.news_list_refreshLayout));
        Wait.until(() -> server.requests("POST", PAGE_REPORT).size() == 2);
        // A refresh asks for page 1 again, with statNewCount back at 0.
        assertEquals("pageIndex=1&statNewCount=0", server.requests("GET", NEWS_LIST).get(1).query);
        idle(1000);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("为您推荐3条新内容", banner.getText().toString());
        idle(2000);
        assertEquals(View.GONE, banner.getVisibility());
    }

    /** A failed page hides the loading view, reports nothing, and a pull-down may try again. */
    @Test
    public void failedLoadAllowsRetry() {
        // No answer is registered for the list path, so the first load fails.
        AppCompatActivity activity = host(newsFragment());
        Wait.until(() -> activity.findViewById(R.id.news_page_pageloading).getVisibility() == View.GONE);
        assertEquals(1, server.requests("GET", NEWS_LIST).size());

        pull(activity.findViewById(R.id.news_list_refreshLayout));
        Wait.until(() -> server.requests("GET", NEWS_LIST).size() == 2);
        // Neither the failed load nor the retry sends a page report.
        assertTrue(server.requests("POST", PAGE_REPORT).isEmpty());
    }

    /** News → web page; channel ad → its protocol; guide ad → award, winning dialog, counted click. */
    @Test
    public void tapsOpenNewsAdOrAward() {
        server.answer("GET", NEWS_LIST, "{\"data\":[" + news(0) + "," + channelAd() + "," + guideAd() + "]}");
        // The award answer carries 30 coins, which the winning dialog must show.
        server.answer("POST", AWARD, "{\"userCoinDetail\":{\"operateCoin\":30,\"businessType\":5,\"id\":\"c1\"},"
                + "\"doubleBusinessType\":6}");
        AppCompatActivity activity = host(newsFragment());
        RecyclerView list = activity.findViewById(R.id.news_home_recycle_view);
        Wait.until(() -> server.requests("POST", PAGE_REPORT).size() == 1);
        settle();

        tap(list, 0);
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The web page opened for a news item receives that item's url as its html url extra.
        assertEquals("http://news.test/0", web.getStringExtra(IntentExtras.KEY_HTML_URL));

        tap(list, 1);
        // The channel ad's skipProtocol has type wall, and that opens the offerwall activity.
        assertEquals(OfferwallActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        NewsManager manager = NewsManager.getInstance(app);
        int before = manager.getGuideClickCount();
        tap(list, 2);
        // The tap's effects arrive asynchronously, so the click count is awaited before the dialog
        // is read.
        Wait.until(() -> manager.getGuideClickCount() == before + 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("30"));
    }

    /** Guide ads leave the list once today's rewarded clicks reach the maximum. */
    @Test
    public void guideAdsRemovedAtDailyMax() {
        server.answer("GET", NEWS_LIST, "{\"data\":[" + guideAd() + "," + news(0) + "]}");
        // An empty award answer still counts the click.
        server.answer("POST", AWARD, "{}");
        AppCompatActivity activity = host(newsFragment());
        RecyclerView list = activity.findViewById(R.id.news_home_recycle_view);
        Wait.until(() -> server.requests("POST", PAGE_REPORT).size() == 1);
        NewsManager manager = NewsManager.getInstance(app);
        // Three adapter items mean the guide ad is still listed beside the news item and the extra
        // trailing item.
        while (list.getAdapter().getItemCount() == 3) {
            int before = manager.getGuideClickCount();
            settle();
            tap(list, 0);
            Wait.until(() -> manager.getGuideClickCount() == before + 1);
            // The guide ad stays only while today's count is below the maximum; once the maximum
            // is reached it is removed and the loop ends.
            assertEquals(manager.getGuideClickCount() < manager.getMaxGuideClickCount(), list.getAdapter().getItemCount() == 3);
        }
        assertEquals(2, list.getAdapter().getItemCount());
    }

    private static LockScreenNewsFragment newsFragment() {
        LockScreenNewsFragment fragment = new LockScreenNewsFragment();
        // This name is sent as tabName in the page report.
        fragment.setName("锁屏");
        return fragment;
    }

    private static AppCompatActivity host(Fragment fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its views exist when host returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    private static String news(int i) {
        // Type 0 is a plain news item with a url.
        return "{\"type\":0,\"title\":\"news " + i + "\",\"url\":\"http://news.test/" + i + "\"}";
    }

    private static String channelAd() {
        // Type 1 with newsAdInfo is a channel ad; its skipProtocol is itself a JSON string, hence
        // the double escaping.
        return "{\"type\":1,\"title\":\"ad\",\"newsAdInfo\":{\"skipProtocol\":\"{\\\"type\\\":\\\"wall\\\",\\\"param\\\":{}}\"}}";
    }

    private static String guideAd() {
        // Type 3 is a guide ad with no url.
        return "{\"type\":3,\"title\":\"guide\"}";
    }

    private static String page(int size) {
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < size; i++) {
            // Items are joined with commas, and the first has none in front of it.
            items.append(i == 0 ? "" : ",").append(news(i));
        }
        return "{\"data\":[" + items + "]}";
    }

    private static void tap(RecyclerView list, int position) {
        // The row must already be laid out, because findViewHolderForAdapterPosition returns null
        // otherwise; callers settle the layout first.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static void pull(View layout) {
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 20}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_UP, 400}}) {
            // All three events share the start time t and x stays at 100, so only y changes across
            // the gesture.
            MotionEvent event = MotionEvent.obtain(t, t, e[0], 100, e[1], 0);
            layout.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    private static void settle() {
        // 50 ms of looper time lets pending layout and animation posts run.
        idle(50);
    }

    private static void idle(long millis) {
        // Advances the main looper clock and runs the tasks that fall due within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
