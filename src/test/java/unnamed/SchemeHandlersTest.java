/*
 * Robolectric tests check that each scheme handler acts only on a JSON protocol of its own type
 * and that IntentExtras.launch routes a protocol to exactly one handler. They also check that
 * CommonWebViewActivity loads its URL extra. Each Row pairs a handler with a protocol string and a
 * check of what it should have done. setUp starts a StubServer, initialises SceneAdSdk and empties
 * the static record lists that the launcher, novel, navigator and share helpers fill. The tests
 * then read those lists, the shadow application's queue of started intents and the latest alert
 * dialog.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.obraren.sceneadsdk.ad.loader.bqgame.BqGameLauncher;
import com.obraren.sceneadsdk.ad.loader.pipigame.PipiGameActivity;
import com.obraren.sceneadsdk.ad.loader.ymnovel.YmnovelInitApplication;
import com.obraren.sceneadsdk.core.SceneAdParams;
import com.obraren.sceneadsdk.core.SceneAdSdk;
import com.obraren.sceneadsdk.news_video.VideoNewsHomeActivity;
import com.obraren.sceneadsdk.offerwall.OfferwallActivity;
import com.obraren.sceneadsdk.sign_fuli.SceneSdkSignFuliActivity;
import com.obraren.sceneadsdk.signInDialog.SignInDialog;
import com.obraren.sceneadsdk.util.ActivityNavigator;
import com.obraren.sceneadsdk.web.CommonWebViewActivity;
import com.obraren.sceneadsdk.wheel.WheelActivity1;
import com.obraren.sceneadsdk.wheel.data.WheelConfigBean;
import com.obraren.sceneadsdk.zjtxNewUserDialog.ZjtxNewUserDialog;
import com.obraren.sceneadsdk.zjtxSignInDialog.ZjtxSignInDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import stubserver.StubServer;
import testutil.Wait;

/** Each scheme handler, IntentExtras.launch and CommonWebViewActivity. */
@RunWith(RobolectricTestRunner.class)
public class SchemeHandlersTest {

    /** One handler, a protocol it claims and the check of its effect. */
    private static final class Row {
        /**
         * The handler under test; rows are told apart by its class, not by instance.
         */
        final SchemeHandler handler;
        /**
         * Protocol text with a "type" naming the scheme and an optional "param" object.
         */
        final String json;
        /**
         * Expected return of handle for json; true in every row built here.
         */
        final boolean claimed;
        /**
         * Receives the next started intent, or null when the handler opens no activity, and
         * asserts the handler's effect.
         */
        final Consumer<Intent> effect;

        Row(SchemeHandler handler, String json, boolean claimed, Consumer<Intent> effect) {
            this.handler = handler;
            this.json = json;
            this.claimed = claimed;
            this.effect = effect;
        }
    }

    private StubServer server;
    private Application app;
    private List<Row> rows;

    @Before
    public void setUp() {
        // The server is started before each test and stopped in tearDown, so one instance never
        // outlives its test.
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        // The novel row expects exactly "ym-1" to reach the novel initialiser, so this id must
        // match that row's check.
        SceneAdSdk.init(app, SceneAdParams.builder().ymNovelAppId("ym-1").build());
        // These lists are static and outlive a test; without clearing, the singleton-list checks
        // would see entries from earlier tests.
        BqGameLauncher.startedGames.clear();
        YmnovelInitApplication.initializedAppIds.clear();
        ActivityNavigator.openedTuiaSlots.clear();
        MiniProgramShareHelper.shared.clear();
        // SignInDialogSchemeHandler appears twice: once with param.type 1 and once without a type,
        // covering both dialog choices.
        rows = Arrays.asList(
                new Row(new BqGameSchemeHandler(), "{\"type\":\"bqgame\",\"param\":{\"gameId\":\"g7\"}}", true,
                        started -> assertEquals(Collections.singletonList("g7"), BqGameLauncher.startedGames)),
                new Row(new NovelSchemeHandler(), "{\"type\":\"novel\"}", true, started -> {
                    // The novel init is only waited for here, so it may land after handle returns;
                    // asserting at once could see an empty list.
                    Wait.until(() -> !YmnovelInitApplication.initializedAppIds.isEmpty());
                    assertEquals(Collections.singletonList("ym-1"), YmnovelInitApplication.initializedAppIds);
                }),
                new Row(new OfferwallSchemeHandler(), "{\"type\":\"wall\",\"param\":{\"tab\":2}}", true, started -> {
                    assertStarted(OfferwallActivity.class, started);
                    // KEY_PARAMS carries the param object re-serialised as a string, here
                    // {"tab":2}, while KEY_SCHEME_TYPE carries the type.
                    assertEquals("{\"tab\":2}", started.getStringExtra(IntentExtras.KEY_PARAMS));
                    assertEquals("wall", started.getStringExtra(IntentExtras.KEY_SCHEME_TYPE));
                }),
                new Row(new PipiGameSchemeHandler(), "{\"type\":\"pipi_game\"}", true,
                        started -> assertStarted(PipiGameActivity.class, started)),
                new Row(new QzxSignInSchemeHandler(), "{\"type\":\"qzxSignInDialog\",\"param\":{\"day\":3}}", true,
                        started -> {
                            // This handler shows a dialog rather than starting an activity, so the
                            // check reads the latest alert dialog instead of the intent.
                            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                            assertNotNull(dialog);
                            assertTrue(dialog.isShowing());
                        }),
                new Row(new SceneSignSchemeHandler(), "{\"type\":\"scenesdk_sign\",\"param\":{\"start_from\":\"lock\"}}",
                        true, started -> {
                    assertStarted(SceneSdkSignFuliActivity.class, started);
                    assertEquals("lock", started.getStringExtra(IntentExtras.KEY_START_FROM));
                    assertEquals("{\"start_from\":\"lock\"}", started.getStringExtra(IntentExtras.KEY_PARAMS));
                    assertEquals("scenesdk_sign", started.getStringExtra(IntentExtras.KEY_SCHEME_TYPE));
                }),
                new Row(new ShareMiniProgramSchemeHandler(), "{\"type\":\"share_miniprogram\",\"param\":"
                        + "{\"sourceId\":\"gh_1\",\"path\":\"p/i\",\"imgUrl\":\"u\",\"title\":\"t\"}}", true,
                        started -> assertEquals(Collections.singletonList("gh_1|p/i|u|t|true"), MiniProgramShareHelper.shared)),
                new Row(new SignInDialogSchemeHandler(), "{\"type\":\"signInDialog\",\"param\":{\"type\":1,\"config\":\"c1\"}}",
                        true, started -> {
                    // With param.type 1 the handler starts ZjtxSignInDialog; the next row omits
                    // type and expects SignInDialog. Both pass config through KEY_CONFIG_STRING.
                    assertStarted(ZjtxSignInDialog.class, started);
                    assertEquals("c1", started.getStringExtra(IntentExtras.KEY_CONFIG_STRING));
                }),
                new Row(new SignInDialogSchemeHandler(), "{\"type\":\"signInDialog\",\"param\":{\"config\":\"c2\"}}",
                        true, started -> {
                    assertStarted(SignInDialog.class, started);
                    assertEquals("c2", started.getStringExtra(IntentExtras.KEY_CONFIG_STRING));
                }),
                new Row(new TuiaSchemeHandler(), "{\"type\":\"tuia\",\"param\":{\"slotId\":\"301\"}}", true,
                        started -> assertEquals(Collections.singletonList("301:0"), ActivityNavigator.openedTuiaSlots)),
                new Row(new VideoNewsSchemeHandler(), "{\"type\":\"video\"}", true,
                        started -> assertStarted(VideoNewsHomeActivity.class, started)),
                new Row(new WheelSchemeHandler(), "{\"type\":\"wheel\",\"param\":{\"round\":1}}", true, started -> {
                    assertStarted(WheelActivity1.class, started);
                    // The wheel config travels as a Serializable WheelConfigBean, beside the raw
                    // param string and scheme type.
                    assertTrue(started.getSerializableExtra(IntentExtras.KEY_CONFIG_JSON_OBJECT) instanceof WheelConfigBean);
                    assertEquals("{\"round\":1}", started.getStringExtra(IntentExtras.KEY_PARAMS));
                    assertEquals("wheel", started.getStringExtra(IntentExtras.KEY_SCHEME_TYPE));
                }),
                new Row(new ZjtxNewUserSchemeHandler(), "{\"type\":\"zjtxNewUserDialog\",\"param\":{\"config\":\"c3\"}}",
                        true, started -> {
                    assertStarted(ZjtxNewUserDialog.class, started);
                    assertEquals("c3", started.getStringExtra(IntentExtras.KEY_CONFIG_STRING));
                }));
    }

    /**
     * Runs after every test, including failed ones, so the stub server does not stay up.
     */
    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * An intent started from the application context needs FLAG_ACTIVITY_NEW_TASK, so its absence
     * fails here as well as a wrong target class.
     */
    private static void assertStarted(Class<?> activity, Intent started) {
        assertNotNull(started);
        assertEquals(activity.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /**
     * Covers every channel a handler can act through: started intents, game launches, navigator
     * slots, shares and dialogs. A handler that acted through any of them fails this check.
     */
    private void assertNothingStarted() {
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(BqGameLauncher.startedGames.isEmpty());
        assertTrue(ActivityNavigator.openedTuiaSlots.isEmpty());
        assertTrue(MiniProgramShareHelper.shared.isEmpty());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Every handler rejects bad JSON and the other handlers' protocols, starting nothing; then acts on its own. */
    @Test
    public void eachHandlerActsOnItsOwnTypeOnly() {
        // An activity is set up first and its start-up intents are cleared, so the queue
        // afterwards holds only intents sent by handlers.
        Robolectric.buildActivity(OfferwallActivity.class).setup();
        shadowOf(app).clearNextStartedActivities();
        // The whole rejection pass runs before any accepting call, so the assertNothingStarted
        // below proves no rejected protocol left an effect.
        for (Row row : rows) {
            assertFalse(row.handler.handle(app, "not json"));
            assertFalse(row.handler.handle(app, "{\"type\":\"unknown\",\"param\":{}}"));
            for (Row other : rows) {
                // The comparison is by class, so the two SignInDialogSchemeHandler rows are not
                // offered each other's protocol, which both would claim.
                if (other.handler.getClass() != row.handler.getClass()) {
                    assertFalse(row.json, row.handler.handle(app, other.json));
                }
            }
        }
        // Novel init is checked separately because assertNothingStarted does not look at that
        // list.
        assertNothingStarted();
        assertTrue(YmnovelInitApplication.initializedAppIds.isEmpty());

        // getNextStartedActivity removes the intent it returns, so each row's check sees only the
        // intent its own handle call produced.
        for (Row row : rows) {
            assertEquals(row.json, row.claimed, row.handler.handle(app, row.json));
            row.effect.accept(shadowOf(app).getNextStartedActivity());
        }
    }

    /** Without a param, Tuia and BqGame still claim (opening nothing / a null game), the others do not. */
    @Test
    public void missingParamsOpenNothing() {
        // An empty param still makes the tuia handler claim, yet assertNothingStarted below
        // expects no slot recorded, so nothing is opened.
        assertTrue(new TuiaSchemeHandler().handle(app, "{\"type\":\"tuia\",\"param\":{}}"));
        assertFalse(new SignInDialogSchemeHandler().handle(app, "{\"type\":\"signInDialog\"}"));
        assertFalse(new ZjtxNewUserSchemeHandler().handle(app, "{\"type\":\"zjtxNewUserDialog\"}"));
        assertFalse(new ShareMiniProgramSchemeHandler().handle(app, "{\"type\":\"share_miniprogram\"}"));
        assertNothingStarted();

        // Without param the bqgame handler still claims and passes a null game id, giving a list
        // of exactly one null.
        assertTrue(new BqGameSchemeHandler().handle(app, "{\"type\":\"bqgame\"}"));
        assertEquals(Collections.singletonList((String) null), BqGameLauncher.startedGames);
    }

    /** IntentExtras.launch offers the protocol to the handlers and exactly the matching one acts. */
    @Test
    public void launchStartsExactlyTheMatchingHandler() throws Exception {
        // Only "type" is set, so this also shows that pipi_game needs no param.
        assertTrue(IntentExtras.launch(app, new JSONObject().put("type", "pipi_game").toString()));
        assertEquals(PipiGameActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The one pipi intent was already removed, so an empty queue and empty records here show
        // that no second handler also acted.
        assertNothingStarted();

        assertTrue(IntentExtras.launch(app, "{\"type\":\"tuia\",\"param\":{\"slotId\":\"5\"}}"));
        // The tuia handler records "slotId:from"; "5:0" shows slot 5 opened with from 0 and no
        // activity started.
        assertEquals(Collections.singletonList("5:0"), ActivityNavigator.openedTuiaSlots);
        assertNull(shadowOf(app).getNextStartedActivity());

        // An unknown type, non-JSON text, a null protocol and a null context all make launch
        // return false.
        assertFalse(IntentExtras.launch(app, "{\"type\":\"nothing\"}"));
        assertFalse(IntentExtras.launch(app, "garbage"));
        assertFalse(IntentExtras.launch(app, null));
        assertFalse(IntentExtras.launch(null, "{\"type\":\"video\"}"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The web page loads its htmlUrl extra. */
    @Test
    public void webPageLoadsItsUrl() {
        // The URL points at the loopback address, so the test needs no outside network.
        Intent intent = new Intent(app, CommonWebViewActivity.class).putExtra(IntentExtras.KEY_HTML_URL, "http://127.0.0.1/page.html");
        CommonWebViewActivity activity = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
        // The WebView is taken to be the first child of the content view; a different layout would
        // break this cast.
        WebView webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://127.0.0.1/page.html", shadowOf(webView).getLastLoadedUrl());
    }
}
