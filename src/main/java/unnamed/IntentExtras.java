package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obraren.sceneadsdk.log.LogUtils;

import org.json.JSONObject;

/**
 * 跳转协议的分发, and the extras the protocol's pages read.
 */
public final class IntentExtras {

    /** The protocol's "param" object as JSON text. */
    public static final String KEY_PARAMS = "params";
    /** The protocol's "type". */
    public static final String KEY_SCHEME_TYPE = "scheme_type";
    /** An extra value beside the type (absent when none is given). */
    public static final String KEY_SCHEME_TYPE_EXTRA = "scheme_type_extra";
    /** Where a sign page was opened from. */
    public static final String KEY_START_FROM = "start_from";
    /** A dialog page's raw "config" text. */
    public static final String KEY_CONFIG_STRING = "configString";
    /** The wheel's bound config (a WheelConfigBean). */
    public static final String KEY_CONFIG_JSON_OBJECT = "configJsonObject";
    /** The page a CommonWebViewActivity loads. */
    public static final String KEY_HTML_URL = "htmlUrl";

    private static final String TAG = "IntentExtras";

    private static final SchemeHandler[] HANDLERS = {
            new BqGameSchemeHandler(),
            new NovelSchemeHandler(),
            new OfferwallSchemeHandler(),
            new PipiGameSchemeHandler(),
            new QzxSignInSchemeHandler(),
            new SceneSignSchemeHandler(),
            new ShareMiniProgramSchemeHandler(),
            new SignInDialogSchemeHandler(),
            new TuiaSchemeHandler(),
            new VideoNewsSchemeHandler(),
            new WheelSchemeHandler(),
            new ZjtxNewUserSchemeHandler(),
    };

    private IntentExtras() {
    }

    /**
     * Offers the protocol to each handler in turn and stops at the first that claims it. An empty
     * or unknown protocol does nothing; errors are logged, never thrown.
     *
     * @return true when a handler claimed the protocol
     */
    public static boolean launch(Context context, String protocol) {
        if (context == null || TextUtils.isEmpty(protocol)) {
            return false;
        }
        for (SchemeHandler handler : HANDLERS) {
            try {
                if (handler.handle(context, protocol)) {
                    return true;
                }
            } catch (Exception e) {
                LogUtils.loge(TAG, e);
            }
        }
        return false;
    }

    /** Opens a news list channel ad: its skip protocol goes through launch; null does nothing. */
    public static void openAd(Context context, com.obraren.sceneadsdk.news.home.data.NewsAdInfo adInfo) {
        if (adInfo != null) {
            launch(context, adInfo.getSkipProtocol());
        }
    }

    /** Puts the protocol's "param" object as JSON text; null puts nothing. */
    public static void putParams(Intent intent, JSONObject params) {
        if (intent != null && params != null) {
            intent.putExtra(KEY_PARAMS, params.toString());
        }
    }

    /** Puts the protocol's type, and the extra value when it is not null. */
    public static void putSchemeType(Intent intent, String type, String extra) {
        if (intent == null) {
            return;
        }
        intent.putExtra(KEY_SCHEME_TYPE, type);
        if (extra != null) {
            intent.putExtra(KEY_SCHEME_TYPE_EXTRA, extra);
        }
    }
}
