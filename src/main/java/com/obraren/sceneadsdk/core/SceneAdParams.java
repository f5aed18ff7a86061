/*
 * Holds the SDK's startup settings and resolves each ad source's credentials. Callers fill
 * SceneAdParamsBuilder, whose build() applies defaults for the flag-tracked options and passes
 * everything to the package-private constructor. Most getters return stored fields as-is. The
 * credential getters go through get(), which prefers an explicitly set value and otherwise takes
 * an indexed entry from the key list that AppKeyStore holds for that ad source. A separate
 * per-instance map, mAppKeys, is filled by setAppKeysByAdSource and by loadPairsFromSP, which
 * decrypts stored JSON entries and adds only those whose ad source has no entry yet.
 */
package com.obraren.sceneadsdk.core;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.obraren.sceneadsdk.encode.RSAUtils;
import com.obraren.sceneadsdk.log.LogUtils;
import com.obraren.sceneadsdk.logout.IBeforeLogoutHint;
import com.obraren.sceneadsdk.statistics.third_party.IThirdPartyStatistics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppKeyStore;
import unnamed.Checker;
import unnamed.NotificationHelper;
import unnamed.SceneSharedPreference;

/**
 * sdk 参数
 */
public class SceneAdParams {

    /**
     * appId
     */
    public static final int APP_ID = 0;

    /**
     * appKey
     */
    public static final int APP_KEY = 1;

    /**
     * appSecret
     */
    public static final int APP_SECRET = 2;

    /**
     * 网络请求方式
     */
    private int netMode;
    /**
     * 是否调试模式
     */
    private boolean isDebug;
    /**
     * 小米应用ID
     */
    private String xiaomiAppId;
    /**
     * 优量汇应用ID
     */
    private String gdtAppId;
    /**
     * 穿山甲应用ID
     */
    private String csjAppId;
    /**
     * 穿山甲Mediation广告的appID
     */
    private String csjMediationAppId;
    /**
     * 阅读广告的应用ID
     */
    private String ymNovelAppId;
    /**
     * 百度广告的应用ID
     */
    private String baiduAppId;

    /**
     * 百度广告锁屏ID
     */
    private String baiduLockScreenAppId;


    /**
     * 友盟DsP AppId
     */
    private String uMiAppId;

    /**
     * 友盟 DSP AppSecret
     */
    private String uMiAppSecret;

    /**
     * 点乐广告的应用ID
     */
    private String dianjoyAppId;

    /**
     * 一选的应用ID
     */
    private String mercuryMediaId;

    /**
     * 一选的秘钥
     */
    private String mercuryMediaKey;

    /**
     * OneWay的应用ID
     */
    private String oneWayAppId;

    /**
     * SDK上报参数，产品ID
     */
    private String prdid;

    /**
     * 默认渠道号
     */
    private String channel;

    /**
     * 活动渠道号
     */
    private String activityChannel;
    /**
     * 用户身份标识
     */
    private String userIdentify;
    /**
     * app名
     */
    private String appName;
    /**
     * app版本号（例如1.9.1）
     */
    private String appVersion;
    /**
     * app版本号（例如191）
     */
    private int appVersionCode;
    /**
     * 微信appId
     */
    private String wxAppId;

    /**
     * 游戏sdk appId
     */
    private String bQGameAppid;

    /**
     * 游戏sdk host
     */
    private String bQGameAppHost;

    /**
     * 金币的单位
     */
    private String rewardUnit;

    /**
     * 跳转到登录的页面回调
     */
    private SceneAdSdk.GotoLoginHandler gotoLoginHandler;

    /**
     * 在请求的请求头里增加请求头
     */
    private RequestHeaderHandler requestHeaderHandler;


    /**
     * Raw value as given to the builder. getMobvistaAppId returns it when non-empty and otherwise
     * falls back to index APP_ID of the matching key list.
     */
    private String mobvistaAppId;

    /**
     * Raw value. getMobvistaAppKey falls back to index APP_KEY of the same list that
     * getMobvistaAppId reads at index APP_ID.
     */
    private String mobvistaAppKey;

    /**
     * 推啊广告对应的key
     */
    private String tuiaAppKey;

    /**
     * 同玩广告的key
     */
    private String tongWanAppKey;

    /**
     * 快手的key
     */
    private String kuaiShouAppId;

    /**
     * 鸿毅的key
     */
    private String hongYiAppId;

    /**
     * sigmob的key
     */
    private String sigmobAppId;

    /**
     * sigmob的key
     */
    private String sigmobAppKey;


    /**
     * adtalk的key
     */
    private String adTalkAppKey;


    /**
     * 点通的appId
     */
    private String vloveplayerAppId;

    /**
     * 点通的apiKey
     */
    private String vloveplayerApiKey;

    /**
     * 普乐宝的appkey
     */
    private String plbAppKey;


    /**
     * 旺脉广告的key
     */
    private String wangMaiAppKey;
    /**
     * 旺脉广告的token
     */
    private String wangMaiApptoken;

    /**
     * Set to defaultUseTTCustomImei() (false) by build() unless the builder's useTTCustomImei
     * setter was called.
     */
    private boolean useTTCustomImei;
    /**
     * 通知栏默认展示的内容
     */
    private String notificationContent;
    /**
     * 是否展示通知栏,默认展示
     */
    private boolean canShowNotification;
    /**
     * 通知事件监听器
     */
    private NotificationHelper.OnNotificationEventListener onNotificationEventListener;
    /**
     * 通知栏自定义view
     */
    private RemoteViews notificationContentView;
    /**
     * 是否开启保活
     */
    private boolean needKeeplive;

    /**
     * Has no default method or set-flag in the builder, so it is false unless
     * useLocalAndroid(true) is called.
     */
    private boolean useLocalAndroid;

    /**
     * 是否允许写log文件
     */
    private boolean canWriteLogFile;

    /**
     * TopOn的appKey
     */
    private String topOnAppKey;

    /**
     * Raw value. getTopOnAppId falls back to index APP_ID of its ad source's list, and
     * getTopOnAppKey reads index APP_KEY of that same list.
     */
    private String topOnAppId;

    /**
     * 穿山甲游戏广告的ID
     */
    private String csjGameAppId;

    /**
     * 穿山甲游戏广告的ID
     */
    private String csjGameMinimumAdId;

    /**
     * 锁屏页的别名
     */
    private String lockScreenAlias;

    /**
     * 外面的广告页的别名
     */
    private String outsideAdActivityAlias;

    /**
     * 是否显示锁屏页app 图标
     */
    private boolean showLockScreenAppLogo;

    /**
     * 广告缓存的时间，单位：分钟
     */
    private int maxAdCacheMinute;

    /**
     * 通知栏的small icon
     */
    private int keepLiveNoticeSmallIcon;

    /**
     * build() stores defaultEnableKeepLiveOnePixelActivity() (true) here unless the builder setter
     * was called, even if it was called with true.
     */
    private boolean enableKeepLiveOnePixelActivity;

    /**
     * Kept as a Class object rather than an instance. This class only stores it and returns it
     * from getThirdPartyStatisticsClass.
     */
    private Class<? extends IThirdPartyStatistics> thirdPartyStatisticsClass;

    /**
     * Passed through from the builder unchanged, and returned by getRequestXmossHandler. It can be
     * null when never set.
     */
    private SceneAdSdk.RequestXmossHandler requestXmossHandler;

    /**
     * Passed through from the builder and returned by getCurrentStepHandle. No default is applied,
     * so it stays null unless the builder received one.
     */
    private CurrentStepHandler<String> currentStepHandle;

    /**
     * 程序入口页的类
     */
    private Class<? extends Activity> mainActivityClass;

    /**
     * 启动页数据监测器
     */
    private Class<? extends Checker<Runnable>> launchPageChecker;

    /**
     * 退出账号前的提示
     */
    private Class<? extends IBeforeLogoutHint> beforeLogoutHint;

    /**
     * 各广告源本地设置的appkey
     */
    private Map<String, List<String>> mAppKeys;


    /**
     * Used by build() only when netMode(int) was never called on the builder. An explicit
     * netMode(0) keeps 0 because the set-flag, not the value, decides.
     */
    private static int defaultNetMode() {
        return 1;
    }

    /**
     * Default for useTTCustomImei, chosen in build() when useTTCustomImeiSet is false.
     */
    private static boolean defaultUseTTCustomImei() {
        return false;
    }

    /**
     * Default for canShowNotification. Because it is true, the notification is shown unless the
     * builder explicitly passes false.
     */
    private static boolean defaultCanShowNotification() {
        return true;
    }

    /**
     * Default for needKeeplive, applied in build() only when needKeeplive(boolean) was not called.
     */
    private static boolean defaultNeedKeeplive() {
        return true;
    }

    /**
     * Default for showLockScreenAppLogo, applied only when the builder's flag for it is still
     * false.
     */
    private static boolean defaultShowLockScreenAppLogo() {
        return true;
    }

    /**
     * Default for maxAdCacheMinute when the builder setter was never called. It replaces the int
     * field's own zero, so an unset builder yields -1 while maxAdCacheMinute(0) yields 0.
     */
    private static int defaultMaxAdCacheMinute() {
        return -1;
    }

    /**
     * Default for enableKeepLiveOnePixelActivity, applied when the builder never received a value
     * for it.
     */
    private static boolean defaultEnableKeepLiveOnePixelActivity() {
        return true;
    }

    /**
     * Default for canWriteLogFile, used when canWriteLogFileSet is false.
     */
    private static boolean defaultCanWriteLogFile() {
        return false;
    }

    /**
     * Returns a new HashMap on each call, so every instance built without mAppKeys(...) gets its
     * own mutable map. setAppKeysByAdSource and loadDynamicIdFromJson write into that map.
     */
    private static Map<String, List<String>> defaultMAppKeys() {
        return new HashMap<>();
    }

    /**
     * 优先使用传入的值，为空时从广告源的key列表中按下标取
     */
    private String get(String sdkAppId, String adSource, int index) {
        // The fallback lists come from AppKeyStore's map, not from this instance's mAppKeys.
        // Entries added through setAppKeysByAdSource or loadPairsFromSP only reach this lookup if
        // they are also present in AppKeyStore. The map is fetched before the explicit value is
        // checked.
        Map<String, List<String>> mAppKey = AppKeyStore.getInstance().getAppKeys();
        // A non-empty explicit value always wins. For example, get("abc", source, APP_ID) returns
        // "abc" without consulting any list.
        if (!TextUtils.isEmpty(sdkAppId)) {
            return sdkAppId;
        }
        // containsKey is checked first. The stored list can still be null, which the next
        // condition guards against.
        if (mAppKey.containsKey(adSource)) {
            List<String> keys = mAppKey.get(adSource);
            // The index must fall inside the list. With a one-element list ["id1"], index APP_ID
            // (0) returns "id1", while index APP_KEY (1) fails the size check and falls through.
            if (keys != null && keys.size() > index) {
                return keys.get(index);
            }
        }
        // Reached when no list entry applies, and returns the original argument unchanged. The
        // caller therefore gets back the same null or empty string it passed in, not a substitute.
        return sdkAppId;
    }

    /**
     * Package-private, so instances are created through SceneAdParamsBuilder.build() or
     * toBuilder().build(). Parameters are assigned one-to-one with no validation. build() must
     * pass arguments in exactly this order, and since many adjacent parameters are Strings, a swap
     * would still compile.
     */
    SceneAdParams(int netMode, boolean isDebug, String xiaomiAppId
            , String gdtAppId, String csjAppId, String csjMediationAppId, String ymNovelAppId, String baiduAppId, String baiduLockScreenAppId
            , String uMiAppId, String uMiAppSecret, String dianjoyAppId, String mercuryMediaId, String mercuryMediaKey
            , String oneWayAppId
            , String prdid, String channel, String activityChannel, String userIdentify, String appName, String appVersion, int appVersionCode
            , String wxAppId, String bQGameAppid, String bQGameAppHost, String rewardUnit
            , SceneAdSdk.GotoLoginHandler gotoLoginHandler, RequestHeaderHandler requestHeaderHandler,
                       String mobvistaAppId, String mobvistaAppKey, String tuiaAppKey, String tongWanAppKey, String kuaiShouAppId, String hongYiAppId
            , String sigmobAppId, String sigmobAppKey, String adTalkAppKey, String vloveplayerAppId, String vloveplayerApiKey, String plbAppKey, String wangMaiAppKey, String wangMaiApptoken
            , boolean useTTCustomImei, String notificationContent, boolean canShowNotification, NotificationHelper.OnNotificationEventListener onNotificationEventListener, RemoteViews notificationContentView, boolean needKeeplive, boolean useLocalAndroid, boolean canWriteLogFile
            , String topOnAppKey, String topOnAppId, String csjGameAppId, String csjGameMinimumAdId, String lockScreenAlias, String outsideAdActivityAlias
            , boolean showLockScreenAppLogo, int maxAdCacheMinute, int keepLiveNoticeSmallIcon, boolean enableKeepLiveOnePixelActivity
            , Class<? extends IThirdPartyStatistics> thirdPartyStatisticsClass, SceneAdSdk.RequestXmossHandler requestXmossHandler
            , CurrentStepHandler<String> currentStepHandle, Class<? extends Activity> mainActivityClass, Class<? extends Checker<Runnable>> launchPageChecker, Class<? extends IBeforeLogoutHint> beforeLogoutHint, Map<String, List<String>> mAppKeys
    ) {
        this.netMode = netMode;
        this.isDebug = isDebug;
        this.xiaomiAppId = xiaomiAppId;
        this.gdtAppId = gdtAppId;
        this.csjAppId = csjAppId;
        this.csjMediationAppId = csjMediationAppId;
        this.ymNovelAppId = ymNovelAppId;
        this.baiduAppId = baiduAppId;
        this.baiduLockScreenAppId = baiduLockScreenAppId;
        this.uMiAppId = uMiAppId;
        this.uMiAppSecret = uMiAppSecret;
        this.dianjoyAppId = dianjoyAppId;
        this.mercuryMediaId = mercuryMediaId;
        this.mercuryMediaKey = mercuryMediaKey;
        this.oneWayAppId = oneWayAppId;
        this.prdid = prdid;
        this.channel = channel;
        this.activityChannel = activityChannel;
        this.userIdentify = userIdentify;
        this.appName = appName;
        this.appVersion = appVersion;
        this.appVersionCode = appVersionCode;
        this.wxAppId = wxAppId;
        this.bQGameAppid = bQGameAppid;
        this.bQGameAppHost = bQGameAppHost;
        this.rewardUnit = rewardUnit;
        this.gotoLoginHandler = gotoLoginHandler;
        this.requestHeaderHandler = requestHeaderHandler;
        this.mobvistaAppId = mobvistaAppId;
        this.mobvistaAppKey = mobvistaAppKey;
        this.tuiaAppKey = tuiaAppKey;
        this.tongWanAppKey = tongWanAppKey;
        this.kuaiShouAppId = kuaiShouAppId;
        this.hongYiAppId = hongYiAppId;
        this.sigmobAppId = sigmobAppId;
        this.sigmobAppKey = sigmobAppKey;
        this.adTalkAppKey = adTalkAppKey;
        this.vloveplayerAppId = vloveplayerAppId;
        this.vloveplayerApiKey = vloveplayerApiKey;
        this.plbAppKey = plbAppKey;
        this.wangMaiAppKey = wangMaiAppKey;
        this.wangMaiApptoken = wangMaiApptoken;
        this.useTTCustomImei = useTTCustomImei;
        this.notificationContent = notificationContent;
        this.canShowNotification = canShowNotification;
        this.onNotificationEventListener = onNotificationEventListener;
        this.notificationContentView = notificationContentView;
        this.needKeeplive = needKeeplive;
        this.useLocalAndroid = useLocalAndroid;
        this.canWriteLogFile = canWriteLogFile;
        this.topOnAppKey = topOnAppKey;
        this.topOnAppId = topOnAppId;
        this.csjGameAppId = csjGameAppId;
        this.csjGameMinimumAdId = csjGameMinimumAdId;
        this.lockScreenAlias = lockScreenAlias;
        this.outsideAdActivityAlias = outsideAdActivityAlias;
        this.showLockScreenAppLogo = showLockScreenAppLogo;
        this.maxAdCacheMinute = maxAdCacheMinute;
        this.keepLiveNoticeSmallIcon = keepLiveNoticeSmallIcon;
        this.enableKeepLiveOnePixelActivity = enableKeepLiveOnePixelActivity;
        this.thirdPartyStatisticsClass = thirdPartyStatisticsClass;
        this.requestXmossHandler = requestXmossHandler;
        this.currentStepHandle = currentStepHandle;
        this.mainActivityClass = mainActivityClass;
        this.launchPageChecker = launchPageChecker;
        this.beforeLogoutHint = beforeLogoutHint;
        // Stores the caller's map reference, not a copy. Later writes through setAppKeysByAdSource
        // or loadPairsFromSP are seen by anyone else holding that map, including a builder made by
        // toBuilder().
        this.mAppKeys = mAppKeys;
    }

    /**
     * Fresh builder with every field at its Java default. The set-flags are false, so build()
     * applies the default methods above.
     */
    public static SceneAdParamsBuilder builder() {
        return new SceneAdParamsBuilder();
    }

    public int getNetMode() {
        return netMode;
    }

    public boolean isDebug() {
        return isDebug;
    }

    /**
     * Returns the raw field without the key-list fallback that get() provides for the resolved
     * getters below.
     */
    public String getXiaomiAppId() {
        return xiaomiAppId;
    }


    /**
     * Raw field with no key-list fallback. It is null when the builder never set it.
     */
    public String getYmNovelAppId() {
        return ymNovelAppId;
    }


    /**
     * Raw field. Unlike getBaiduAppId, it does not fall back to an ad-source key list.
     */
    public String getBaiduLockScreenAppId() {
        return baiduLockScreenAppId;
    }


    /**
     * Returns the stored value directly, with no fallback lookup.
     */
    public String getUMiAppId() {
        return uMiAppId;
    }

    /**
     * Returns the stored value directly. It is paired with getUMiAppId, but neither reads a key
     * list.
     */
    public String getUMiAppSecret() {
        return uMiAppSecret;
    }

    /**
     * Raw field, null when never set on the builder.
     */
    public String getDianjoyAppId() {
        return dianjoyAppId;
    }


    /**
     * Raw field with no default applied by build().
     */
    public String getPrdid() {
        return prdid;
    }


    /**
     * Raw field. Only activityChannel and userIdentify among these strings have setters after
     * construction, so this stays fixed once built.
     */
    public String getChannel() {
        return channel;
    }

    /**
     * One of the two fields that stay mutable after build(). A new value replaces the one copied
     * from the builder.
     */
    public void setActivityChannel(String activityChannel) {
        this.activityChannel = activityChannel;
    }

    /**
     * Returns the builder's value, or the last value passed to setActivityChannel.
     */
    public String getActivityChannel() {
        return activityChannel;
    }


    /**
     * Mutable after construction. toBuilder() copies whatever value is current at the moment it is
     * called.
     */
    public void setUserIdentify(String userIdentify) {
        this.userIdentify = userIdentify;
    }


    /**
     * Reflects the latest setUserIdentify call, or the builder's value if none.
     */
    public String getUserIdentify() {
        return userIdentify;
    }


    /**
     * Raw field, null when the builder's appName setter was not called.
     */
    public String getAppName() {
        return appName;
    }

    /**
     * Raw string version. It is independent of getAppVersionCode; nothing keeps the two
     * consistent.
     */
    public String getAppVersion() {
        return appVersion;
    }

    /**
     * 0 when appVersionCode was never set, because the builder has no set-flag or default for it.
     */
    public int getAppVersionCode() {
        return appVersionCode;
    }

    /**
     * Raw field with no fallback.
     */
    public String getWxAppId() {
        return wxAppId;
    }

    /**
     * Raw field, null unless set on the builder.
     */
    public String getBQGameAppid() {
        return bQGameAppid;
    }

    /**
     * Raw field, null unless set on the builder.
     */
    public String getBQGameAppHost() {
        return bQGameAppHost;
    }

    /**
     * Raw field with no default.
     */
    public String getRewardUnit() {
        return rewardUnit;
    }

    /**
     * Returns the handler passed to the builder, or null.
     */
    public SceneAdSdk.GotoLoginHandler getGotoLoginHandler() {
        return gotoLoginHandler;
    }

    /**
     * Returns the handler passed to the builder, or null.
     */
    public RequestHeaderHandler getRequestHeaderHandler() {
        return requestHeaderHandler;
    }

    /**
     * False unless the builder explicitly set true, through defaultUseTTCustomImei.
     */
    public boolean isUseTTCustomImei() {
        return useTTCustomImei;
    }

    /**
     * Raw text. No default text is applied here.
     */
    public String getNotificationContent() {
        return notificationContent;
    }

    /**
     * True unless the builder explicitly passed false.
     */
    public boolean isCanShowNotification() {
        return canShowNotification;
    }

    /**
     * Returns the listener passed to the builder, or null.
     */
    public NotificationHelper.OnNotificationEventListener getOnNotificationEventListener() {
        return onNotificationEventListener;
    }

    /**
     * Returns the RemoteViews reference given to the builder.
     */
    public RemoteViews getNotificationContentView() {
        return notificationContentView;
    }

    /**
     * True by default, through defaultNeedKeeplive.
     */
    public boolean isNeedKeeplive() {
        return needKeeplive;
    }

    /**
     * False unless useLocalAndroid(true) was called on the builder.
     */
    public boolean isUseLocalAndroid() {
        return useLocalAndroid;
    }

    /**
     * False by default, through defaultCanWriteLogFile.
     */
    public boolean isCanWriteLogFile() {
        return canWriteLogFile;
    }

    /**
     * Raw field. Unlike getCsjAppId, it has no key-list fallback.
     */
    public String getCsjGameAppId() {
        return csjGameAppId;
    }

    /**
     * Raw field with no fallback.
     */
    public String getCsjGameMinimumAdId() {
        return csjGameMinimumAdId;
    }

    /**
     * Raw field, null when unset.
     */
    public String getLockScreenAlias() {
        return lockScreenAlias;
    }

    /**
     * Raw field, null when unset.
     */
    public String getOutsideAdActivityAlias() {
        return outsideAdActivityAlias;
    }

    /**
     * True when the builder never set it.
     */
    public boolean isShowLockScreenAppLogo() {
        return showLockScreenAppLogo;
    }

    /**
     * -1 when the builder never set it. Any explicit value, including 0, is kept as given.
     */
    public int getMaxAdCacheMinute() {
        return maxAdCacheMinute;
    }

    /**
     * 0 when never set, since the builder applies no default for it.
     */
    public int getKeepLiveNoticeSmallIcon() {
        return keepLiveNoticeSmallIcon;
    }

    /**
     * True when the builder never set it.
     */
    public boolean isEnableKeepLiveOnePixelActivity() {
        return enableKeepLiveOnePixelActivity;
    }

    /**
     * Returns the Class given to the builder. Nothing here instantiates it.
     */
    public Class<? extends IThirdPartyStatistics> getThirdPartyStatisticsClass() {
        return thirdPartyStatisticsClass;
    }

    /**
     * Returns the handler given to the builder, or null.
     */
    public SceneAdSdk.RequestXmossHandler getRequestXmossHandler() {
        return requestXmossHandler;
    }

    /**
     * Returns the handler given to the builder, or null.
     */
    public CurrentStepHandler<String> getCurrentStepHandle() {
        return currentStepHandle;
    }

    /**
     * Returns the Class given to the builder. Nothing here checks it.
     */
    public Class<? extends Activity> getMainActivityClass() {
        return mainActivityClass;
    }

    /**
     * Returns the Class given to the builder, or null.
     */
    public Class<? extends Checker<Runnable>> getLaunchPageChecker() {
        return launchPageChecker;
    }

    /**
     * Returns the Class given to the builder, or null.
     */
    public Class<? extends IBeforeLogoutHint> getBeforeLogoutHint() {
        return beforeLogoutHint;
    }

    /**
     * First of the resolving getters. Each calls get() with the raw field, an ad-source name and a
     * list index, so an empty field is filled from AppKeyStore at call time and no result is
     * cached.
     */
    public String getGdtAppId() {
        return get(gdtAppId, "GDT", APP_ID);
    }

    /**
     * Resolved via get() at index APP_ID. The raw csjAppId field is never overwritten by the
     * fallback.
     */
    public String getCsjAppId() {
        return get(csjAppId, "CSJ", APP_ID);
    }

    /**
     * Resolved via get() at index APP_ID of its own ad-source list, separate from the list used by
     * getCsjAppId.
     */
    public String getCsjMediationAppId() {
        return get(csjMediationAppId, "CSJMediation", APP_ID);
    }

    /**
     * Reads index APP_ID of the same ad-source list whose index APP_KEY feeds getMercuryMediaKey.
     */
    public String getMercuryMediaId() {
        return get(mercuryMediaId, "YiXuan", APP_ID);
    }

    /**
     * Index APP_KEY (1) needs a list of at least two entries. Otherwise the raw field is returned.
     */
    public String getMercuryMediaKey() {
        return get(mercuryMediaKey, "YiXuan", APP_KEY);
    }

    /**
     * Resolved via get() at index APP_ID.
     */
    public String getOneWayAppId() {
        return get(oneWayAppId, "OneWay", APP_ID);
    }


    /**
     * Ad-source name is lowercase here. get() matches map keys exactly, so the list must be stored
     * under that exact spelling.
     */
    public String getMobvistaAppId() {
        return get(mobvistaAppId, "mobvista", APP_ID);
    }

    /**
     * Index APP_KEY of the same list that getMobvistaAppId reads at APP_ID.
     */
    public String getMobvistaAppKey() {
        return get(mobvistaAppKey, "mobvista", APP_KEY);
    }

    /**
     * Although it returns a key, it reads index APP_ID (0) of its list, not APP_KEY.
     */
    public String getTuiaAppKey() {
        return get(tuiaAppKey, "tuia2", APP_ID);
    }

    /**
     * Reads index APP_ID (0) of its list, even though it returns a key.
     */
    public String getTongWanAppKey() {
        return get(tongWanAppKey, "TongWan", APP_ID);
    }

    /**
     * Resolved via get() at index APP_ID.
     */
    public String getKuaiShouAppId() {
        return get(kuaiShouAppId, "KuaiShou", APP_ID);
    }

    /**
     * Resolved via get() at index APP_ID.
     */
    public String getHongYiAppId() {
        return get(hongYiAppId, "HongYi", APP_ID);
    }

    /**
     * Index APP_ID of a list whose index APP_KEY feeds getSigmobAppKey.
     */
    public String getSigmobAppId() {
        return get(sigmobAppId, "Sigmob", APP_ID);
    }

    /**
     * Reads the same "Sigmob" list as getSigmobAppId, but at index APP_KEY (1).
     */
    public String getSigmobAppKey() {
        return get(sigmobAppKey, "Sigmob", APP_KEY);
    }

    /**
     * Despite the key name, it reads index APP_ID (0) of its ad-source list.
     */
    public String getAdTalkAppKey() {
        return get(adTalkAppKey, "AdTalk", APP_ID);
    }

    /**
     * Index APP_ID of the list shared with getVloveplayerApiKey.
     */
    public String getVloveplayerAppId() {
        return get(vloveplayerAppId, "Vloveplay", APP_ID);
    }

    /**
     * Index APP_KEY of the same list that getVloveplayerAppId reads.
     */
    public String getVloveplayerApiKey() {
        return get(vloveplayerApiKey, "Vloveplay", APP_KEY);
    }

    /**
     * Lowercase ad-source name. It resolves at index APP_ID, while getBaiduLockScreenAppId has no
     * fallback at all.
     */
    public String getBaiduAppId() {
        return get(baiduAppId, "baidu", APP_ID);
    }

    /**
     * Reads index APP_ID although it returns a key.
     */
    public String getPlbAppKey() {
        return get(plbAppKey, "Plb", APP_ID);
    }

    /**
     * Reads index APP_ID (0). The matching token comes from index APP_KEY (1) of the same list.
     */
    public String getWangMaiAppKey() {
        return get(wangMaiAppKey, "WangMai", APP_ID);
    }

    /**
     * Index APP_KEY of the list that getWangMaiAppKey reads at APP_ID.
     */
    public String getWangMaiApptoken() {
        return get(wangMaiApptoken, "WangMai", APP_KEY);
    }

    /**
     * Index APP_ID of the list whose APP_KEY entry feeds getTopOnAppKey.
     */
    public String getTopOnAppId() {
        return get(topOnAppId, "TopOn", APP_ID);
    }

    /**
     * Index APP_KEY (1) of the same ad-source list as getTopOnAppId.
     */
    public String getTopOnAppKey() {
        return get(topOnAppKey, "TopOn", APP_KEY);
    }

    /**
     * Returns the live per-instance map, not a copy. The resolving getters above do not read it;
     * they consult AppKeyStore instead.
     */
    public Map<String, List<String>> getMAppKeys() {
        return mAppKeys;
    }

    /**
     * 直接设置本地adsouce 应用Key
     */
    public void setAppKeysByAdSource(String adSource, List<String> keys) {
        // Replaces any existing list for adSource, and the list is stored by reference. A later
        // loadDynamicIdFromJson for the same source then skips, because local entries take
        // precedence.
        mAppKeys.put(adSource, keys);
    }

    /**
     * A null or empty varargs array still stores an empty list, overwriting whatever was there.
     * For example, setAppKeysByAdSource("x") leaves "x" mapped to [].
     */
    public void setAppKeysByAdSource(String adSource, String... keys) {
        List<String> params = new ArrayList<>();
        if (keys != null && keys.length > 0) {
            params.addAll(Arrays.asList(keys));
        }
        mAppKeys.put(adSource, params);
    }

    /**
     * Returns null when adSource has no entry. Otherwise it returns the stored list itself.
     */
    public List<String> getKeysByAdSource(String adSource) {
        return mAppKeys.get(adSource);
    }

    /**
     * 从本地SP加载动态参数
     */
    public void loadPairsFromSP() {
        // The stored value is expected to be a JSON object mapping each ad-source name to an
        // encrypted string.
        SceneSharedPreference sp = SceneSharedPreference.getInstance(SceneAdSdk.getApplication());
        String result = sp.getAppKeyPairs();
        // A null or empty stored value leaves mAppKeys untouched.
        if (!TextUtils.isEmpty(result)) {
            try {
                // A malformed outer string throws here, before any entry is read, so nothing is
                // loaded. A bad inner entry is caught inside loadDynamicIdFromJson, so the
                // remaining keys still load.
                JSONObject jsonObject = new JSONObject(result);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // optString gives "" for a missing key and converts non-string values to text,
                    // so only an empty result is skipped.
                    String encryData = jsonObject.optString(key);
                    if (!TextUtils.isEmpty(encryData)) {
                        // Entries whose decryption yields an empty string are dropped without
                        // logging.
                        String decryValue = decode(encryData);
                        if (!TextUtils.isEmpty(decryValue)) {
                            loadDynamicIdFromJson(key, decryValue);
                        }
                    }
                }
            } catch (JSONException e) {
                // The exception is only printed. The method returns normally with no entries
                // added.
                e.printStackTrace();
            }
        }
    }

    /**
     * 解密动态appkey信息
     */
    private String decode(String data) {
        // Decryption is delegated entirely to RSAUtils with this fixed key argument.
        // loadPairsFromSP treats an empty result as "skip this entry".
        return RSAUtils.decryptByPrivate(data, "YOUR_RSA_PRIVATE_KEY");
    }

    /**
     * Builds a list in the fixed order appId, appKey, appSecret to match the
     * APP_ID/APP_KEY/APP_SECRET indexes. For example, {"appId":"a","appKey":"b"} becomes
     * ["a","b",""].
     */
    private void loadDynamicIdFromJson(String key, String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Missing fields default to "" rather than being omitted, so each list always holds
            // exactly three entries and index positions stay aligned.
            String appId = jsonObject.optString("appId", "");
            String appKey = jsonObject.optString("appKey", "");
            String appSecret = jsonObject.optString("appSecret", "");
            List<String> keys = new ArrayList<>();
            keys.add(appId);
            keys.add(appKey);
            keys.add(appSecret);
            // An existing entry for the ad source, whether from the builder's map or
            // setAppKeysByAdSource, is kept. Downloaded values never override it, and a duplicate
            // key in a later call is also ignored.
            if (mAppKeys.containsKey(key)) {
                LogUtils.logw(null, "adSource : " + key + "已存在本地appkey 配置，则忽略下发的配置");
            } else {
                mAppKeys.put(key, keys);
                LogUtils.logi(null, "load dynamic ids , adSource :　" + key);
            }
        } catch (JSONException e) {
            // Invalid inner JSON only prints the trace. This ad source is skipped, and the
            // caller's loop continues.
            e.printStackTrace();
        }
    }

    /**
     * 本地测试key 非实际上线，仅仅是测试key
     */
    private void loadTestKeys() {
        // Builds a three-entry list in APP_ID, APP_KEY, APP_SECRET order, with the secret slot
        // left empty.
        List<String> keys = new ArrayList<>();

        keys.add("YOUR_MOBVISTA_APP_ID");
        keys.add("YOUR_MOBVISTA_APP_KEY");
        keys.add("");
        // Uses the same precedence rule as loadDynamicIdFromJson: an existing entry for this ad
        // source is kept and the test list is discarded.
        if (mAppKeys.containsKey("mobvista")) {
            LogUtils.logw(null, "adSource : mobvista已存在本地appkey 配置，则忽略下发的配置");
        } else {
            mAppKeys.put("mobvista", keys);
            LogUtils.logi(null, "load dynamic ids , adSource :　mobvista");
        }
    }

    /**
     * Copies the raw fields, not the resolved getter values, so key-list fallbacks are
     * re-evaluated after rebuilding. Each flag-tracked setter is called, so the copied values are
     * kept rather than re-defaulted. mAppKeys is passed by reference, so the rebuilt object shares
     * this instance's map.
     */
    public SceneAdParams.SceneAdParamsBuilder toBuilder() {
        return new SceneAdParams.SceneAdParamsBuilder().netMode(this.netMode).isDebug2(this.isDebug).xiaomiAppId(this.xiaomiAppId).gdtAppId(this.gdtAppId).csjAppId(this.csjAppId).csjMediationAppId(this.csjMediationAppId).ymNovelAppId(this.ymNovelAppId).baiduAppId(this.baiduAppId).baiduLockScreenAppId(this.baiduLockScreenAppId).uMiAppId(this.uMiAppId).uMiAppSecret(this.uMiAppSecret).dianjoyAppId(this.dianjoyAppId).mercuryMediaId(this.mercuryMediaId).mercuryMediaKey(this.mercuryMediaKey).oneWayAppId(this.oneWayAppId).prdid(this.prdid).channel(this.channel).activityChannel(this.activityChannel).userIdentify(this.userIdentify).appName(this.appName).appVersion(this.appVersion).appVersionCode(this.appVersionCode).wxAppId(this.wxAppId).bQGameAppid(this.bQGameAppid).bQGameAppHost(this.bQGameAppHost).rewardUnit(this.rewardUnit).gotoLoginHandler(this.gotoLoginHandler).requestHeaderHandler(this.requestHeaderHandler).mobvistaAppId(this.mobvistaAppId).mobvistaAppKey(this.mobvistaAppKey).tuiaAppKey(this.tuiaAppKey).tongWanAppKey(this.tongWanAppKey).kuaiShouAppId(this.kuaiShouAppId).hongYiAppId(this.hongYiAppId).sigmobAppId(this.sigmobAppId).sigmobAppKey(this.sigmobAppKey).adTalkAppKey(this.adTalkAppKey).vloveplayerAppId(this.vloveplayerAppId).vloveplayerApiKey(this.vloveplayerApiKey).plbAppKey(this.plbAppKey).wangMaiAppKey(this.wangMaiAppKey).wangMaiApptoken(this.wangMaiApptoken).useTTCustomImei(this.useTTCustomImei).notificationContent(this.notificationContent).canShowNotification(this.canShowNotification).onNotificationEventListener(this.onNotificationEventListener).notificationContentView(this.notificationContentView).needKeeplive(this.needKeeplive).useLocalAndroid(this.useLocalAndroid).canWriteLogFile(this.canWriteLogFile).topOnAppKey(this.topOnAppKey).topOnAppId(this.topOnAppId).csjGameAppId(this.csjGameAppId).csjGameMinimumAdId(this.csjGameMinimumAdId).lockScreenAlias(this.lockScreenAlias).outsideAdActivityAlias(this.outsideAdActivityAlias).showLockScreenAppLogo(this.showLockScreenAppLogo).maxAdCacheMinute(this.maxAdCacheMinute).keepLiveNoticeSmallIcon(this.keepLiveNoticeSmallIcon).enableKeepLiveOnePixelActivity(this.enableKeepLiveOnePixelActivity).thirdPartyStatisticsClass(this.thirdPartyStatisticsClass).requestXmossHandler(this.requestXmossHandler).currentStepHandle(this.currentStepHandle).mainActivityClass(this.mainActivityClass).launchPageChecker(this.launchPageChecker).beforeLogoutHint(this.beforeLogoutHint).mAppKeys(this.mAppKeys);
    }

    /**
     * Each option with a default method has a companion *Set flag recorded by its setter. build()
     * uses the flag to choose between the stored value and the default. Fields without a flag fall
     * back to plain Java defaults: null, false or 0.
     */
    public static class SceneAdParamsBuilder {
        private String topOnAppKey;
        private String vloveplayerAppId;
        private String channel;
        private String baiduLockScreenAppId;
        private boolean showLockScreenAppLogo;
        /**
         * Distinguishes an explicit false from the field's initial false, so build() applies the
         * true default only when the setter was never called.
         */
        private boolean showLockScreenAppLogoSet;
        private String uMiAppId;
        private boolean enableKeepLiveOnePixelActivity;
        /**
         * Set only by enableKeepLiveOnePixelActivity(boolean). It lets build() tell "never set"
         * apart from an explicit false.
         */
        private boolean enableKeepLiveOnePixelActivitySet;
        private String activityChannel;
        private String uMiAppSecret;
        private String userIdentify;
        private String appName;
        private String topOnAppId;
        private String vloveplayerApiKey;
        private int netMode;
        /**
         * Lets an explicit netMode(0) survive build() instead of being replaced by
         * defaultNetMode().
         */
        private boolean netModeSet;
        private RemoteViews notificationContentView;
        private NotificationHelper.OnNotificationEventListener onNotificationEventListener;
        private SceneAdSdk.GotoLoginHandler gotoLoginHandler;
        /**
         * Lets build() keep an explicit 0 instead of replacing it with -1.
         */
        private boolean maxAdCacheMinuteSet;
        private SceneAdSdk.RequestXmossHandler requestXmossHandler;
        private RequestHeaderHandler requestHeaderHandler;
        private CurrentStepHandler<String> currentStepHandle;
        private Class<? extends IThirdPartyStatistics> thirdPartyStatisticsClass;
        private String xiaomiAppId;
        private Map<String, List<String>> mAppKeys;
        /**
         * Set whenever mAppKeys(...) is called, even with null. An explicit null therefore reaches
         * the built object instead of the default empty HashMap.
         */
        private boolean mAppKeysSet;
        private boolean isDebug;
        private String wxAppId;
        private boolean canWriteLogFile;
        private String prdid;
        private String csjGameMinimumAdId;
        /**
         * Raw builder value. build() substitutes defaultMaxAdCacheMinute() when
         * maxAdCacheMinuteSet is false.
         */
        private int maxAdCacheMinute;

        private String baiduAppId;
        private String sigmobAppId;
        /**
         * Flag for canWriteLogFile(boolean). Without it, build() uses the false default.
         */
        private boolean canWriteLogFileSet;
        private String bQGameAppid;
        private String kuaiShouAppId;
        private boolean needKeeplive;
        private String gdtAppId;
        private String ymNovelAppId;
        /**
         * Flag for needKeeplive(boolean). Without it, build() uses the true default.
         */
        private boolean needKeepliveSet;
        private String mobvistaAppId;
        private String appVersion;
        private String oneWayAppId;
        private String dianjoyAppId;
        private String lockScreenAlias;
        private String hongYiAppId;
        private String outsideAdActivityAlias;
        private String bQGameAppHost;
        private int appVersionCode;
        private String notificationContent;
        private String csjMediationAppId;
        private String rewardUnit;
        private boolean canShowNotification;
        /**
         * Flag for canShowNotification(boolean). Without it, build() uses the true default.
         */
        private boolean canShowNotificationSet;
        private String mobvistaAppKey;
        private String tongWanAppKey;
        private String mercuryMediaKey;
        /**
         * Flag for useTTCustomImei(boolean). Without it, build() uses the false default.
         */
        private boolean useTTCustomImeiSet;
        private String sigmobAppKey;
        private int keepLiveNoticeSmallIcon;
        private String wangMaiApptoken;
        private String csjAppId;
        private String wangMaiAppKey;
        private String plbAppKey;
        private String mercuryMediaId;
        private String csjGameAppId;
        private Class<? extends Activity> mainActivityClass;
        private String adTalkAppKey;
        private boolean useTTCustomImei;
        private String tuiaAppKey;
        /**
         * Has no companion flag or default method, so an unset builder produces false.
         */
        private boolean useLocalAndroid;
        private Class<? extends Checker<Runnable>> launchPageChecker;
        private Class<? extends IBeforeLogoutHint> beforeLogoutHint;

        /**
         * Package-private. Outside callers obtain builders through SceneAdParams.builder() or
         * toBuilder().
         */
        SceneAdParamsBuilder() {
        }

        public SceneAdParamsBuilder topOnAppKey(String topOnAppKey) {
            this.topOnAppKey = topOnAppKey;
            return this;
        }

        public SceneAdParamsBuilder vloveplayerAppId(String vloveplayerAppId) {
            this.vloveplayerAppId = vloveplayerAppId;
            return this;
        }

        public SceneAdParamsBuilder channel(String channel) {
            this.channel = channel;
            return this;
        }

        public SceneAdParamsBuilder baiduLockScreenAppId(String baiduLockScreenAppId) {
            this.baiduLockScreenAppId = baiduLockScreenAppId;
            return this;
        }

        /**
         * Records the flag even when the value equals the default, so the later build() always
         * takes this value.
         */
        public SceneAdParamsBuilder showLockScreenAppLogo(boolean showLockScreenAppLogo) {
            this.showLockScreenAppLogo = showLockScreenAppLogo;
            this.showLockScreenAppLogoSet = true;
            return this;
        }

        public SceneAdParamsBuilder uMiAppId(String uMiAppId) {
            this.uMiAppId = uMiAppId;
            return this;
        }

        public SceneAdParamsBuilder enableKeepLiveOnePixelActivity(boolean enableKeepLiveOnePixelActivity) {
            this.enableKeepLiveOnePixelActivity = enableKeepLiveOnePixelActivity;
            this.enableKeepLiveOnePixelActivitySet = true;
            return this;
        }

        public SceneAdParamsBuilder activityChannel(String activityChannel) {
            this.activityChannel = activityChannel;
            return this;
        }

        public SceneAdParamsBuilder uMiAppSecret(String uMiAppSecret) {
            this.uMiAppSecret = uMiAppSecret;
            return this;
        }

        public SceneAdParamsBuilder userIdentify(String userIdentify) {
            this.userIdentify = userIdentify;
            return this;
        }

        public SceneAdParamsBuilder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public SceneAdParamsBuilder topOnAppId(String topOnAppId) {
            this.topOnAppId = topOnAppId;
            return this;
        }

        public SceneAdParamsBuilder vloveplayerApiKey(String vloveplayerApiKey) {
            this.vloveplayerApiKey = vloveplayerApiKey;
            return this;
        }

        /**
         * Marks netMode as explicitly set, so build() keeps this value even when it is 0.
         */
        public SceneAdParamsBuilder netMode(int netMode) {
            this.netMode = netMode;
            this.netModeSet = true;
            return this;
        }

        public SceneAdParamsBuilder notificationContentView(RemoteViews notificationContentView) {
            this.notificationContentView = notificationContentView;
            return this;
        }

        public SceneAdParamsBuilder onNotificationEventListener(NotificationHelper.OnNotificationEventListener onNotificationEventListener) {
            this.onNotificationEventListener = onNotificationEventListener;
            return this;
        }

        public SceneAdParamsBuilder gotoLoginHandler(SceneAdSdk.GotoLoginHandler gotoLoginHandler) {
            this.gotoLoginHandler = gotoLoginHandler;
            return this;
        }

        public SceneAdParamsBuilder requestXmossHandler(SceneAdSdk.RequestXmossHandler requestXmossHandler) {
            this.requestXmossHandler = requestXmossHandler;
            return this;
        }

        public SceneAdParamsBuilder requestHeaderHandler(RequestHeaderHandler requestHeaderHandler) {
            this.requestHeaderHandler = requestHeaderHandler;
            return this;
        }

        public SceneAdParamsBuilder currentStepHandle(CurrentStepHandler<String> currentStepHandle) {
            this.currentStepHandle = currentStepHandle;
            return this;
        }

        public SceneAdParamsBuilder thirdPartyStatisticsClass(Class<? extends IThirdPartyStatistics> thirdPartyStatisticsClass) {
            this.thirdPartyStatisticsClass = thirdPartyStatisticsClass;
            return this;
        }

        public SceneAdParamsBuilder xiaomiAppId(String xiaomiAppId) {
            this.xiaomiAppId = xiaomiAppId;
            return this;
        }

        /**
         * Stores the reference and marks it as set. build() then passes this exact map, or null,
         * to the constructor.
         */
        public SceneAdParamsBuilder mAppKeys(Map<String, List<String>> mAppKeys) {
            this.mAppKeys = mAppKeys;
            this.mAppKeysSet = true;
            return this;
        }

        /**
         * The only setter for isDebug. It has no set-flag, so an unset builder yields false.
         */
        public SceneAdParams.SceneAdParamsBuilder isDebug2(boolean isDebug) {
            this.isDebug = isDebug;
            return this;
        }

        /**
         * Resolves each flag-tracked option into a local variable, then passes the locals and all
         * remaining raw fields to the constructor. The builder itself is not modified, so calling
         * build() twice with no mAppKeys gives two instances with separate empty maps.
         */
        public SceneAdParams build() {
            // Starts from the builder's value. The lines below swap in the default only when the
            // flag is false.
            int netMode = this.netMode;
            if (!this.netModeSet) {
                // Example: a builder that never called netMode(...) has this.netMode 0 and
                // netModeSet false, so the built value is 1.
                netMode = SceneAdParams.defaultNetMode();
            }
            // Same pattern as netMode: the explicit value wins only when the flag was recorded.
            boolean useTTCustomImei = this.useTTCustomImei;
            if (!this.useTTCustomImeiSet) {
                useTTCustomImei = SceneAdParams.defaultUseTTCustomImei();
            }
            // Starts from the builder's value; the default applies only when
            // canShowNotificationSet is false.
            boolean canShowNotification = this.canShowNotification;
            if (!this.canShowNotificationSet) {
                // An untouched builder still shows the notification, because the default is true.
                canShowNotification = SceneAdParams.defaultCanShowNotification();
            }
            // Starts from the builder's value; the default applies only when needKeepliveSet is
            // false.
            boolean needKeeplive = this.needKeeplive;
            if (!this.needKeepliveSet) {
                // An untouched builder yields true here, not the field's initial false.
                needKeeplive = SceneAdParams.defaultNeedKeeplive();
            }
            // Starts from the builder's value; the default applies only when canWriteLogFileSet is
            // false.
            boolean canWriteLogFile = this.canWriteLogFile;
            if (!this.canWriteLogFileSet) {
                canWriteLogFile = SceneAdParams.defaultCanWriteLogFile();
            }
            // Starts from the builder's value; the default applies only when
            // showLockScreenAppLogoSet is false.
            boolean showLockScreenAppLogo = this.showLockScreenAppLogo;
            if (!this.showLockScreenAppLogoSet) {
                showLockScreenAppLogo = SceneAdParams.defaultShowLockScreenAppLogo();
            }
            // Starts from the builder's value; the default applies only when maxAdCacheMinuteSet
            // is false.
            int maxAdCacheMinute = this.maxAdCacheMinute;
            if (!this.maxAdCacheMinuteSet) {
                // An untouched builder gives -1 rather than 0.
                maxAdCacheMinute = SceneAdParams.defaultMaxAdCacheMinute();
            }
            // Starts from the builder's value; the default applies only when
            // enableKeepLiveOnePixelActivitySet is false.
            boolean enableKeepLiveOnePixelActivity = this.enableKeepLiveOnePixelActivity;
            if (!this.enableKeepLiveOnePixelActivitySet) {
                enableKeepLiveOnePixelActivity = SceneAdParams.defaultEnableKeepLiveOnePixelActivity();
            }
            // Starts from the builder's map reference, which the built object will share.
            Map<String, List<String>> mAppKeys = this.mAppKeys;
            if (!this.mAppKeysSet) {
                // Calls defaultMAppKeys() on each build, so each built instance without an
                // explicit map owns a new HashMap.
                mAppKeys = SceneAdParams.defaultMAppKeys();
            }
            // The argument order mirrors the constructor.
            return new SceneAdParams(netMode, this.isDebug, this.xiaomiAppId, this.gdtAppId, this.csjAppId, this.csjMediationAppId, this.ymNovelAppId, this.baiduAppId, this.baiduLockScreenAppId, this.uMiAppId, this.uMiAppSecret, this.dianjoyAppId, this.mercuryMediaId, this.mercuryMediaKey, this.oneWayAppId, this.prdid, this.channel, this.activityChannel, this.userIdentify, this.appName, this.appVersion, this.appVersionCode, this.wxAppId, this.bQGameAppid, this.bQGameAppHost, this.rewardUnit, this.gotoLoginHandler, this.requestHeaderHandler, this.mobvistaAppId, this.mobvistaAppKey, this.tuiaAppKey, this.tongWanAppKey, this.kuaiShouAppId, this.hongYiAppId, this.sigmobAppId, this.sigmobAppKey, this.adTalkAppKey, this.vloveplayerAppId, this.vloveplayerApiKey, this.plbAppKey, this.wangMaiAppKey, this.wangMaiApptoken, useTTCustomImei, this.notificationContent, canShowNotification, this.onNotificationEventListener, this.notificationContentView, needKeeplive, this.useLocalAndroid, canWriteLogFile, this.topOnAppKey, this.topOnAppId, this.csjGameAppId, this.csjGameMinimumAdId, this.lockScreenAlias, this.outsideAdActivityAlias, showLockScreenAppLogo, maxAdCacheMinute, this.keepLiveNoticeSmallIcon, enableKeepLiveOnePixelActivity, this.thirdPartyStatisticsClass, this.requestXmossHandler, this.currentStepHandle, this.mainActivityClass, this.launchPageChecker, this.beforeLogoutHint, mAppKeys);
        }

        public SceneAdParamsBuilder sigmobAppId(String sigmobAppId) {
            this.sigmobAppId = sigmobAppId;
            return this;
        }

        public SceneAdParamsBuilder mobvistaAppKey(String mobvistaAppKey) {
            this.mobvistaAppKey = mobvistaAppKey;
            return this;
        }

        public SceneAdParamsBuilder dianjoyAppId(String dianjoyAppId) {
            this.dianjoyAppId = dianjoyAppId;
            return this;
        }

        public SceneAdParamsBuilder plbAppKey(String plbAppKey) {
            this.plbAppKey = plbAppKey;
            return this;
        }

        public SceneAdParamsBuilder appVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public SceneAdParamsBuilder wangMaiAppKey(String wangMaiAppKey) {
            this.wangMaiAppKey = wangMaiAppKey;
            return this;
        }

        public SceneAdParamsBuilder wxAppId(String wxAppId) {
            this.wxAppId = wxAppId;
            return this;
        }

        /**
         * Marks the value as explicit, so build() keeps it rather than using -1.
         */
        public SceneAdParamsBuilder maxAdCacheMinute(int maxAdCacheMinute) {
            this.maxAdCacheMinute = maxAdCacheMinute;
            this.maxAdCacheMinuteSet = true;
            return this;
        }

        public SceneAdParamsBuilder launchPageChecker(Class<? extends Checker<Runnable>> launchPageChecker) {
            this.launchPageChecker = launchPageChecker;
            return this;
        }

        public SceneAdParamsBuilder csjAppId(String csjAppId) {
            this.csjAppId = csjAppId;
            return this;
        }

        /**
         * Recording the flag lets canShowNotification(false) turn off the true default.
         */
        public SceneAdParamsBuilder canShowNotification(boolean canShowNotification) {
            this.canShowNotification = canShowNotification;
            this.canShowNotificationSet = true;
            return this;
        }

        public SceneAdParamsBuilder mercuryMediaId(String mercuryMediaId) {
            this.mercuryMediaId = mercuryMediaId;
            return this;
        }

        /**
         * No set-flag and no default, so an unset builder gives 0.
         */
        public SceneAdParamsBuilder appVersionCode(int appVersionCode) {
            this.appVersionCode = appVersionCode;
            return this;
        }

        public SceneAdParamsBuilder mainActivityClass(Class<? extends Activity> mainActivityClass) {
            this.mainActivityClass = mainActivityClass;
            return this;
        }

        public SceneAdParamsBuilder gdtAppId(String gdtAppId) {
            this.gdtAppId = gdtAppId;
            return this;
        }

        /**
         * Records the flag together with the value.
         */
        public SceneAdParamsBuilder useTTCustomImei(boolean useTTCustomImei) {
            this.useTTCustomImei = useTTCustomImei;
            this.useTTCustomImeiSet = true;
            return this;
        }

        public SceneAdParamsBuilder tuiaAppKey(String tuiaAppKey) {
            this.tuiaAppKey = tuiaAppKey;
            return this;
        }

        /**
         * No set-flag and no default, so an unset builder gives 0.
         */
        public SceneAdParamsBuilder keepLiveNoticeSmallIcon(int keepLiveNoticeSmallIcon) {
            this.keepLiveNoticeSmallIcon = keepLiveNoticeSmallIcon;
            return this;
        }

        public SceneAdParamsBuilder beforeLogoutHint(Class<? extends IBeforeLogoutHint> beforeLogoutHint) {
            this.beforeLogoutHint = beforeLogoutHint;
            return this;
        }

        public SceneAdParamsBuilder csjMediationAppId(String csjMediationAppId) {
            this.csjMediationAppId = csjMediationAppId;
            return this;
        }

        /**
         * Recording the flag lets needKeeplive(false) override the true default.
         */
        public SceneAdParamsBuilder needKeeplive(boolean needKeeplive) {
            this.needKeeplive = needKeeplive;
            this.needKeepliveSet = true;
            return this;
        }

        public SceneAdParamsBuilder lockScreenAlias(String lockScreenAlias) {
            this.lockScreenAlias = lockScreenAlias;
            return this;
        }

        public SceneAdParamsBuilder mercuryMediaKey(String mercuryMediaKey) {
            this.mercuryMediaKey = mercuryMediaKey;
            return this;
        }

        public SceneAdParamsBuilder tongWanAppKey(String tongWanAppKey) {
            this.tongWanAppKey = tongWanAppKey;
            return this;
        }

        public SceneAdParamsBuilder ymNovelAppId(String ymNovelAppId) {
            this.ymNovelAppId = ymNovelAppId;
            return this;
        }

        /**
         * No set-flag. The value goes to build() unchanged.
         */
        public SceneAdParamsBuilder useLocalAndroid(boolean useLocalAndroid) {
            this.useLocalAndroid = useLocalAndroid;
            return this;
        }

        public SceneAdParamsBuilder wangMaiApptoken(String wangMaiApptoken) {
            this.wangMaiApptoken = wangMaiApptoken;
            return this;
        }

        public SceneAdParamsBuilder notificationContent(String notificationContent) {
            this.notificationContent = notificationContent;
            return this;
        }

        public SceneAdParamsBuilder outsideAdActivityAlias(String outsideAdActivityAlias) {
            this.outsideAdActivityAlias = outsideAdActivityAlias;
            return this;
        }

        public SceneAdParamsBuilder kuaiShouAppId(String kuaiShouAppId) {
            this.kuaiShouAppId = kuaiShouAppId;
            return this;
        }

        public SceneAdParamsBuilder hongYiAppId(String hongYiAppId) {
            this.hongYiAppId = hongYiAppId;
            return this;
        }

        public SceneAdParamsBuilder bQGameAppid(String bQGameAppid) {
            this.bQGameAppid = bQGameAppid;
            return this;
        }

        public SceneAdParamsBuilder sigmobAppKey(String sigmobAppKey) {
            this.sigmobAppKey = sigmobAppKey;
            return this;
        }

        public SceneAdParamsBuilder csjGameAppId(String csjGameAppId) {
            this.csjGameAppId = csjGameAppId;
            return this;
        }

        public SceneAdParamsBuilder bQGameAppHost(String bQGameAppHost) {
            this.bQGameAppHost = bQGameAppHost;
            return this;
        }

        public SceneAdParamsBuilder oneWayAppId(String oneWayAppId) {
            this.oneWayAppId = oneWayAppId;
            return this;
        }

        public SceneAdParamsBuilder rewardUnit(String rewardUnit) {
            this.rewardUnit = rewardUnit;
            return this;
        }

        public SceneAdParamsBuilder adTalkAppKey(String adTalkAppKey) {
            this.adTalkAppKey = adTalkAppKey;
            return this;
        }

        /**
         * Prints the raw builder fields before any defaults are applied. An untouched builder
         * therefore shows netMode=0 and maxAdCacheMinute=0, while build() would use 1 and -1.
         * Credential fields and secrets appear in plain text.
         */
        @Override
        public String toString() {
            return "SceneAdParams.SceneAdParamsBuilder(netMode=" + this.netMode + ", isDebug=" + this.isDebug + ", xiaomiAppId=" + this.xiaomiAppId + ", gdtAppId=" + this.gdtAppId + ", csjAppId=" + this.csjAppId + ", csjMediationAppId=" + this.csjMediationAppId + ", ymNovelAppId=" + this.ymNovelAppId + ", baiduAppId=" + this.baiduAppId + ", baiduLockScreenAppId=" + this.baiduLockScreenAppId + ", uMiAppId=" + this.uMiAppId + ", uMiAppSecret=" + this.uMiAppSecret + ", dianjoyAppId=" + this.dianjoyAppId + ", mercuryMediaId=" + this.mercuryMediaId + ", mercuryMediaKey=" + this.mercuryMediaKey + ", oneWayAppId=" + this.oneWayAppId + ", prdid=" + this.prdid + ", channel=" + this.channel + ", activityChannel=" + this.activityChannel + ", userIdentify=" + this.userIdentify + ", appName=" + this.appName + ", appVersion=" + this.appVersion + ", appVersionCode=" + this.appVersionCode + ", wxAppId=" + this.wxAppId + ", bQGameAppid=" + this.bQGameAppid + ", bQGameAppHost=" + this.bQGameAppHost + ", rewardUnit=" + this.rewardUnit + ", gotoLoginHandler=" + this.gotoLoginHandler + ", requestHeaderHandler=" + this.requestHeaderHandler + ", mobvistaAppId=" + this.mobvistaAppId + ", mobvistaAppKey=" + this.mobvistaAppKey + ", tuiaAppKey=" + this.tuiaAppKey + ", tongWanAppKey=" + this.tongWanAppKey + ", kuaiShouAppId=" + this.kuaiShouAppId + ", hongYiAppId=" + this.hongYiAppId + ", sigmobAppId=" + this.sigmobAppId + ", sigmobAppKey=" + this.sigmobAppKey + ", adTalkAppKey=" + this.adTalkAppKey + ", vloveplayerAppId=" + this.vloveplayerAppId + ", vloveplayerApiKey=" + this.vloveplayerApiKey + ", plbAppKey=" + this.plbAppKey + ", wangMaiAppKey=" + this.wangMaiAppKey + ", wangMaiApptoken=" + this.wangMaiApptoken + ", useTTCustomImei=" + this.useTTCustomImei + ", notificationContent=" + this.notificationContent + ", canShowNotification=" + this.canShowNotification + ", onNotificationEventListener=" + this.onNotificationEventListener + ", notificationContentView=" + this.notificationContentView + ", needKeeplive=" + this.needKeeplive + ", useLocalAndroid=" + this.useLocalAndroid + ", canWriteLogFile=" + this.canWriteLogFile + ", topOnAppKey=" + this.topOnAppKey + ", topOnAppId=" + this.topOnAppId + ", csjGameAppId=" + this.csjGameAppId + ", csjGameMinimumAdId=" + this.csjGameMinimumAdId + ", lockScreenAlias=" + this.lockScreenAlias + ", outsideAdActivityAlias=" + this.outsideAdActivityAlias + ", showLockScreenAppLogo=" + this.showLockScreenAppLogo + ", maxAdCacheMinute=" + this.maxAdCacheMinute + ", keepLiveNoticeSmallIcon=" + this.keepLiveNoticeSmallIcon + ", enableKeepLiveOnePixelActivity=" + this.enableKeepLiveOnePixelActivity + ", thirdPartyStatisticsClass=" + this.thirdPartyStatisticsClass + ", requestXmossHandler=" + this.requestXmossHandler + ", currentStepHandle=" + this.currentStepHandle + ", mainActivityClass=" + this.mainActivityClass + ", launchPageChecker=" + this.launchPageChecker + ", beforeLogoutHint=" + this.beforeLogoutHint + ", mAppKeys=" + this.mAppKeys + ")";
        }

        public SceneAdParamsBuilder baiduAppId(String baiduAppId) {
            this.baiduAppId = baiduAppId;
            return this;
        }

        /**
         * Records the flag, so an explicit false or true is kept as given.
         */
        public SceneAdParamsBuilder canWriteLogFile(boolean canWriteLogFile) {
            this.canWriteLogFile = canWriteLogFile;
            this.canWriteLogFileSet = true;
            return this;
        }

        /**
         * Stored raw. build() passes it to the constructor with no default.
         */
        public SceneAdParamsBuilder prdid(String prdid) {
            this.prdid = prdid;
            return this;
        }

        public SceneAdParamsBuilder csjGameMinimumAdId(String csjGameMinimumAdId) {
            this.csjGameMinimumAdId = csjGameMinimumAdId;
            return this;
        }

        /**
         * Raw value that getMobvistaAppId later resolves through get(), falling back to the
         * ad-source list when this is null or empty.
         */
        public SceneAdParamsBuilder mobvistaAppId(String mobvistaAppId) {
            this.mobvistaAppId = mobvistaAppId;
            return this;
        }
    }
}
