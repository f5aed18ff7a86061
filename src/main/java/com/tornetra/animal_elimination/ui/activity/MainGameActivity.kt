/*
 * Runs the game's launch sequence: a start screen, a server handshake that picks either an audit
 * page or the Cocos game, then bridges events between the game and Android. In init the
 * device-info request runs first; its result, or a follow-up common-filter request, sets
 * mIsStoreCheckHide and then calls showStartAd, which shows the start screen, navigates to a page
 * and asks for permissions. The game reports back through EventBus CocosEvents; load-finished
 * drives the handler that ends the progress loop and starts the update check and plugin request.
 * Calls into the game go through the AppActivity fragment on the GL thread, and music state is
 * tracked with several flags shared by the start-view, resume and load paths.
 */
package com.tornetra.animal_elimination.ui.activity

import android.Manifest
import android.animation.ValueAnimator
import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager

import androidx.navigation.findNavController

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.cyz.virtualapk.hostlib.PluginAPI
import com.huawei.android.hms.agent.HMSAgent
import com.huawei.android.hms.agent.common.handler.ConnectHandler
import com.huawei.android.hms.agent.push.handler.GetTokenHandler
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.obraren.sceneadsdk.core.SceneAdSdk
import com.obraren.sceneadsdk.web.CommonWebViewActivity
import com.obraren.xmoss.XmossSdk
import com.obraren.xmoss.ui.activity.XmossDemoActivity
import com.tornetra.animal_elimination.AppContext
import com.tornetra.animal_elimination.R
import com.tornetra.animal_elimination.base.BaseActivity
import com.tornetra.animal_elimination.common.EventTracker
import com.tornetra.animal_elimination.common.UrlConstants
import com.tornetra.animal_elimination.http.HttpRequester
import com.tornetra.animal_elimination.http.bean.AuthResponse
import com.tornetra.animal_elimination.http.bean.BindWechatRequest
import com.tornetra.animal_elimination.http.bean.CheckUpdateResponse
import com.tornetra.animal_elimination.http.bean.CommonFilterRequest
import com.tornetra.animal_elimination.http.bean.CommonFilterResponse
import com.tornetra.animal_elimination.http.bean.HttpResult
import com.tornetra.animal_elimination.http.bean.SetDeviceInfoResponse
import com.tornetra.animal_elimination.http.header.BaseRequestData
import com.tornetra.animal_elimination.service.UpdateApkService
import com.tornetra.animal_elimination.ui.dialog.DMDialog
import com.tornetra.animal_elimination.ui.dialog.UpdateDialog
import com.tornetra.animal_elimination.ui.fragment.AuditFragment
import com.tornetra.animal_elimination.ui.widget.StartView
import com.tornetra.animal_elimination.utils.ChannelUtils
import com.tornetra.animal_elimination.utils.FileUtils
import com.tornetra.animal_elimination.utils.NavBarHelper
import com.tornetra.animal_elimination.utils.PermissionDeniedCallback
import com.tornetra.animal_elimination.utils.PermissionRequester
import com.tornetra.animal_elimination.utils.PreferenceHelper
import com.tornetra.animal_elimination.utils.PushChecker

import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.activity_main_game.*

import org.cocos2dx.event.CocosEvent
import org.cocos2dx.javascript.AppActivity
import org.cocos2dx.lib.Cocos2dxHelper
import org.cocos2dx.lib.Utils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AppLog
import unnamed.ErrorConsumer
import unnamed.HttpCallback
import unnamed.PluginUpdater
import unnamed.ServiceChecker

/**
 * 游戏入口activity
 */
class MainGameActivity : BaseActivity(), View.OnLongClickListener, StartView.StartViewCallback {

    /**
     * Time in ms after which setupGameProgress hides the loading bar and clears the handler, even
     * if no load-finished event has come from the game.
     */
    private val TIME_LOAD_GAME_TIMEOUT = 30000L

    /**
     * Message that resets the progress bar; WeakCallbackHandler sends it again every 1000 ms until
     * the queue is cleared.
     */
    private val MSG_LOAD_PROGRESS = 2

    /**
     * Message posted when the game reports it has loaded; WeakCallbackHandler clears every pending
     * message after handling it, which ends the progress loop.
     */
    private val MSG_LOAD_FINISH = 3
    
    /**
     * Main-thread handler used only to delay the first-launch device-info request, so event 16 can
     * cancel that pending post before sending its own.
     */
    private val mDeviceInfoHandler = Handler()

    /**
     * Starts as true, so the audit page is shown unless a device-info or common-filter response
     * sets it to false; an empty channel or a failed request keeps it true.
     */
    private var mIsStoreCheckHide = true // 是否处于过审状态，默认是

    private var mIsFirstInto = true // 是否是第一次启动 默认是第一次

    /**
     * True until the first onResume; replayGameMusic checks it and defers playback while the
     * activity is not in the foreground.
     */
    private var mIsPaused = true

    /**
     * Filled only by a non-forced update response; event 12 reads its download URL and version
     * name.
     */
    private var mCheckUpdateResponse: CheckUpdateResponse? = null // 记录更新请求的返回

    private var mChannelId = ChannelUtils.channel() // 渠道号
    private var mCountNum = 0
    private val mDotArray = arrayOf(".", "..", "...", "....", ".....")
    private var mGameLoaded = false // 游戏是否加载完毕
    private var mIsGameMusicPlaying = false // 音乐是否在播放
    private var mIsReadyForFirstLoad = false // 首次加载游戏是否准备就绪
    private var mNeedToReplayGameMusic = false // 后台下需要重启音乐
    private var mIsStartViewFinish = false // 启动动画播放完毕
    private var mJustShowStart = false // 是否需要马上显示开屏
    private var mIsBackFromIdiomAnswer = false // 是否是从成语填空回来

    private var mUpdateDialog: UpdateDialog? = null // 更新提示的弹窗

    private var mIsExitGame = false // 是否退出游戏

    /**
     * Wall-clock time of the last download started from event 12, used to reject repeats within
     * 2000 ms.
     */
    private var mLastDownloadApkTime = 0L // 上一次下载安装包的时间

    private var mLoadingAnim: ValueAnimator? = null

    /**
     * 处理加载进度的回调，handler以弱引用持有
     */
    private val mCallback = Handler.Callback { msg ->
        when (msg?.what) {
            // Progress is reset, not advanced, on every tick of the repeating message.
            MSG_LOAD_PROGRESS -> {
                gpb_main.resetProgress()
            }

            // Marks the game as loaded; onBackPressed, clickNotification and the music logic check
            // this flag.
            MSG_LOAD_FINISH -> {
                mGameLoaded = true
                gpb_main.setLoadingFinished(true)
                setupDebugMode()   //初始化Debug模式
                checkUpdate() // 游戏加载完毕后请求更新

                // 一秒后再弱化状态栏和导航栏
                gpb_main.postDelayed({
                    // Runs one second after loading finishes, leaving full-screen mode and hiding
                    // the navigation bar.
                    ScreenUtils.setNonFullScreen(this)
                    // 弱化状态栏和导航栏的效果
                    initStatusBar()
                    BarUtils.setNavBarVisibility(this, false)
                }, 1000)


                // Music starts here only when it is not already playing, the game page is in use
                // and showStartAd has run; replayGameMusic still needs the start view to have
                // finished.
                if (!mIsGameMusicPlaying && !mIsStoreCheckHide && mIsReadyForFirstLoad) {
                    replayGameMusic()
                }

                // Plugin update check begins only after the game has loaded.
                startRequestPlugin()
            }
        }
        true
    }
    /**
     * Handler holds the callback through a WeakReference; the activity's own mCallback field keeps
     * it reachable while the activity exists.
     */
    private val mHandler = WeakCallbackHandler(mCallback)

    /**
     * 监听软键盘是否弹起
     */
    private var mWindowHeight = 0 // 记录页面一开始时高度，后面软键盘弹起时会消耗掉这段高度
    /**
     * Largest keyboard height seen so far; it only grows, so the game is told of a new height only
     * when the keyboard takes more space than before.
     */
    private var mKeyboardHeight = 0

    /**
     * Measures the keyboard as the drop in visible window height against the height seen on the
     * first layout pass.
     */
    private val mGlobalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            val visibleFrame = Rect()
            window.decorView.getWindowVisibleDisplayFrame(visibleFrame)
            val height = visibleFrame.height()

            // First layout pass stores the full height as the baseline; nothing is sent on that
            // pass.
            if (mWindowHeight == 0) {
                mWindowHeight = height
            } else {
                // Drops of 300 px or less are ignored. Example: baseline 2000 and visible 1200
                // give 800, which is sent; a later visible 1300 gives 700, which is below 800 and
                // not sent.
                if (mWindowHeight - height > 300) { // 软键盘弹起了
                    if (mKeyboardHeight < mWindowHeight - height) {
                        mKeyboardHeight = mWindowHeight - height
                        sendKeyboardHeight(mKeyboardHeight)
                    }
                }
            }
        }
    }

    /**
     * Passed to PluginUpdater as the Runnable for checkPluginUpdate; it initialises plugins
     * against the application instance.
     */
    private object PluginInitTask : Runnable {
        override fun run() {
            PluginAPI.initPlugins(AppContext.getInstance())
        }
    }

    override fun getLayoutId() = R.layout.activity_main_game

    /**
     * Registers this activity with EventBus before the layout is set, so handleCocosEvent can
     * receive game events from the start.
     */
    override fun beforeContentView() {
        EventBus.getDefault().register(this)
        // 取消ContentView转场动画
        overridePendingTransition(0, 0)
        // 隐藏底部按键
        hideVirtualButton()
        initDisplayCutout()

    }

    /**
     * mIsFirstInto is read here but written back as false only in showStartAd, so a launch that
     * never reaches showStartAd still counts as the first one next time.
     */
    override fun init(savedInstanceState: Bundle?) {
        // Read before delaySaveDeviceInfo, which uses it to pick between the delayed and the
        // immediate request.
        mIsFirstInto = PreferenceHelper.getBoolean("isFirstInto", true)
        mJustShowStart = intent.getBooleanExtra("justShowStart", false)
        EventTracker.trackPage("启动页")
        // A launch with justShowStart skips the device-info, push and logout steps and only
        // enables the start view; showStartAd is then never reached from init.
        if (!mJustShowStart) {
            // 延迟发送设备信息
            delaySaveDeviceInfo()
            setupPushService()
            checkUserLogout()
        } else {
            sv_main_start.enableStart(true)
        }

        // 监听软键盘的弹起与隐藏
        window.decorView.viewTreeObserver.addOnGlobalLayoutListener(mGlobalLayoutListener)
    }

    /**
     * Each new intent shows the start screen again; notification handling is delayed by 500 ms,
     * like in showStartAd.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // 调用闪屏广告
        showAd()

        // The game reacts to notifications only after it has loaded; if it has not,
        // clickNotification ignores the intent.
        if (intent?.getBooleanExtra("startFromNotify", false) == true) {
            cl_main_progress?.postDelayed({
                clickNotification(intent)
            }, 500)

            EventBus.getDefault().post(CocosEvent(7, true))
        }
    }

    override fun onPause() {
        super.onPause()
        mIsPaused = true

        // 暂停动画播放
        sv_main_start.pause()
    }

    /**
     * Clearing mIsPaused here lets a replay deferred by replayGameMusic go through below.
     */
    override fun onResume() {
        super.onResume()
        mIsPaused = false

        // Lets the start screen show again once the game has loaded; event 10 can turn this off.
        if (mGameLoaded) {
            AppContext.getInstance().canShowStart = true
        }

        // 恢复动画播放
        sv_main_start.resume()

        // 弱化状态栏和导航栏的效果
        sv_main_start.postDelayed({
            initStatusBar()
            BarUtils.setNavBarVisibility(this, false)
        }, 500)
        hideVirtualButton()
        checkBackFromIdiomAnswer()

        // Picks up a replay that replayGameMusic postponed because the activity was paused.
        if (mNeedToReplayGameMusic && !mIsStoreCheckHide) {
            replayGameMusic()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // 移去监听软键盘的弹起与隐藏
        window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(mGlobalLayoutListener)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // 当View重新获取焦点时候，重新隐藏底部虚拟按键
        if (hasFocus) {
            hideVirtualButton()
        }
    }

    //  监听系统返回键，拦截
    override fun onBackPressed() {
        // Once loaded, back is handed to the game on the GL thread and the activity does not close
        // itself; before that, the audit page closes the activity directly.
        if (mGameLoaded) {
            val appActivity = getFragment(this, AppActivity::class.java)
            if (appActivity?.isAdded == true) {
                Cocos2dxHelper.runOnGLThread {
                    appActivity.onGameBackPressed()
                }
            }
        } else {
            val fragment = getFragment(this, AuditFragment::class.java)
            if (fragment?.isAdded == true) {
                finish()
            } else {
                super.onBackPressed()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1000 with RESULT_OK finishes the activity; every other result goes to
        // UMShareAPI so its login callbacks can complete.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            finish()
        } else {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        }
    }


    /**
     * Reached from each path of the device-info handshake, so mIsStoreCheckHide is already settled
     * when showPage runs.
     */
    private fun showStartAd() {
        mIsReadyForFirstLoad = true

        // Privacy agreement is recorded in AppContext and in preferences only the first time, and
        // initDangerSDK runs only then.
        if (!AppContext.isPrivacyAgreed()) {
            AppContext.setPrivacyAgreed(true)
            AppContext.getInstance().initDangerSDK()
            PreferenceHelper.putBoolean("isAgreePrivacyAgreement", true)
        }

        // 调用闪屏广告
        showAd()

        // 界面显示
        showPage()

        // Permission results later enable the start view and may call finishStartView if the
        // animation has already ended.
        requestPermission()

        if (intent.getBooleanExtra("startFromNotify", false)) {
            cl_main_progress?.postDelayed({
                clickNotification(intent)
            }, 500)

            EventBus.getDefault().post(CocosEvent(7, true))
        }

        // Writing false here is what ends first-launch handling on the next start.
        if (mIsFirstInto) {
            PreferenceHelper.putBoolean("isFirstInto", false)
        }
    }

    /**
     * Used only on the game page; the audit page hides the progress bar instead.
     */
    private fun setupGameProgress() {
        if (!mIsStoreCheckHide) {
            // 设置加载动画
            cl_main_progress.visibility = View.VISIBLE
            // Clears any earlier loop before starting a new one, so only one progress message is
            // queued at a time.
            mHandler.removeCallbacksAndMessages(null)
            mHandler.sendEmptyMessage(MSG_LOAD_PROGRESS)
            // After TIME_LOAD_GAME_TIMEOUT the bar is hidden and the loop stopped, but only if the
            // bar is still visible.
            cl_main_progress.postDelayed({
                if (cl_main_progress?.visibility == View.VISIBLE) {
                    cl_main_progress.visibility = View.GONE
                    mHandler.removeCallbacksAndMessages(null)
                }
            }, TIME_LOAD_GAME_TIMEOUT)
        }
    }

    /**
     * 手机底部按键隐藏
     */
    private fun hideVirtualButton() {
        NavBarHelper.hideVirtualButton(this)
        Utils.hideVirtualButton()
    }

    /**
     * Forwards a return from the idiom screen to the game once, clearing the flag first so later
     * resumes do not repeat it.
     */
    private fun checkBackFromIdiomAnswer() {
        if (mGameLoaded && mIsBackFromIdiomAnswer) {
            mIsBackFromIdiomAnswer = false

            val appActivity = getFragment(this, AppActivity::class.java)
            if (appActivity?.isAdded == true) {
                Cocos2dxHelper.runOnGLThread {
                    appActivity.backFromIdiomAnswer()
                }
            }
        }
    }

    /**
     * 发送设备信息
     */
    private fun delaySaveDeviceInfo() {
        // On first launch the request is posted after one second, replacing any pending post;
        // otherwise it is sent at once.
        if (mIsFirstInto) {
            // 首次启动时延迟发送
            mDeviceInfoHandler.removeCallbacksAndMessages(null)
            mDeviceInfoHandler.postDelayed({
                setDeviceInfo()
            }, 1000)
        } else {
            setDeviceInfo()
        }
    }

    /**
     * Result decides the channel and the audit flag, and every outcome, success or error, ends in
     * showStartAd.
     */
    private fun setDeviceInfo() {
        HttpRequester.post("/callshow-account/api/user/setDeviceInfo", BaseRequestData(), object : HttpCallback<HttpResult<SetDeviceInfoResponse>>() {

            override fun onSuccess(baseHttpResult: HttpResult<SetDeviceInfoResponse>) {
                // An empty originalChannel in a successful response leaves the channel and audit
                // state untouched, and goes on to showStartAd as an error does.
                val channel = baseHttpResult.data.originalChannel
                // Only a non-empty channel is saved and can switch the page;
                // ChannelUtils.needFilter decides whether the server's filter answer is asked for.
                if (!TextUtils.isEmpty(channel)) {
                    mChannelId = channel.orEmpty()
                    // 保存原始渠道号
                    PreferenceHelper.saveChannel(channel.orEmpty())

                    // 请求过审状态
                    if (ChannelUtils.needFilter(channel.orEmpty())) {
                        requestCommonFilter()
                    } else {
                        // Channels that need no filter always get the game page.
                        mIsStoreCheckHide = false
                        AppContext.getInstance().storeCheckHide = mIsStoreCheckHide
                        showStartAd()
                    }
                } else {
                    showStartAd()
                }
            }
        }, object : ErrorConsumer<Throwable> {
            // On a network or parse error the audit flag keeps its current value, true on a fresh
            // start.
            override fun accept(throwable: Throwable) {
                showStartAd()
            }
        })
    }


    /**
     * 初始化推送并创建通知渠道
     */
    private fun setupPushService() {
        // 推送sdk初始化
        if (PushChecker.isPushAvailable()) {
            // Push connects only when PushChecker reports push is available; the notification
            // channel is created either way.
            HMSAgent.connect(this, HmsConnectHandler)
        }

        notifyChannel()
    }

    /**
     * 检查用户是否已注销
     */
    private fun checkUserLogout() {
        // If SceneAdSdk reports an offline logout, XmossSdk outside features are turned off.
        SceneAdSdk.checkUserLogout(this)
        // 场景sdk断网检查用户退出
        if (SceneAdSdk.checkUserLogoutOffline()) {
            XmossSdk.setOutsideEnabled(false)
        }
    }

    /**
     * 请求过审状态
     */
    private fun requestCommonFilter() {
        // Server's isFilter decides the page; a failed request leaves mIsStoreCheckHide unchanged
        // and still calls showStartAd.
        HttpRequester.post("/callshow-account/api/common_filter", CommonFilterRequest(3), object : HttpCallback<HttpResult<CommonFilterResponse>>() {
            override fun onSuccess(baseHttpResult: HttpResult<CommonFilterResponse>) {
                mIsStoreCheckHide = baseHttpResult.data.isFilter
                AppContext.getInstance().storeCheckHide = mIsStoreCheckHide
                showStartAd()
            }
        }, object : ErrorConsumer<Throwable> {
            override fun accept(throwable: Throwable) {
                showStartAd()
            }
        })
    }

    /**
     * Below Android M permissions are granted at install, so only the start view is enabled.
     */
    private fun requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Asks for phone-state and external-storage permissions together.
            val request = PermissionRequester.request(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            // Permanent denial sends the user to app settings; the start view is still enabled so
            // launch can go on.
            request.denied(object : PermissionDeniedCallback() {
                override fun onDenied(permissions: Array<String>, activity: Activity) {
                    sv_main_start.enableStart(true)
                    startAppSettings()
                    toast("缺少必要权限，请在设置中允许")
                }
            }).result { allGranted: Boolean ->
                sv_main_start.enableStart(true)
                // Partial or full refusal only shows a toast here; startup continues.
                if (!allGranted) {
                    toast("权限申请失败")
                } else {
                    // After a full grant the device info is fetched again and any non-empty
                    // channel is saved and passed to SceneAdSdk.
                    HttpRequester.get("/callshow-account/api/user/setDeviceInfo", BaseRequestData(), object : HttpCallback<HttpResult<SetDeviceInfoResponse>>() {
                        override fun onSuccess(baseHttpResult: HttpResult<SetDeviceInfoResponse>) {
                            val channel = baseHttpResult.data.originalChannel
                            if (!TextUtils.isEmpty(channel)) {
                                PreferenceHelper.saveChannel(channel.orEmpty())
                                SceneAdSdk.updateActivityChannel(ChannelUtils.channel())
                            }
                        }
                    })
                }
                // If the start animation ended while the permission dialog was open,
                // finishStartView is run now.
                if (sv_main_start.isFinished) {
                    finishStartView()
                }
            }.start(this)
        } else {
            sv_main_start.enableStart(true)
        }
    }

    /**
     * Chooses between the audit page and the game page; only the game page gets the loading
     * progress.
     */
    private fun showPage() {
        if (mIsStoreCheckHide) {
            showAuditPage()
        } else {
            showMainGamePage()
            setupGameProgress()
        }
    }

    private fun showAd() {
        // Skips everything when the activity is closing, since the start view and its callbacks
        // would act on a dead window.
        if (isFinishing || isDestroyed) return

        // 延迟暂停背景音乐
        sv_main_start?.postDelayed({
            // Music is paused 100 ms after the start screen is shown; pauseGameMusic returns early
            // when nothing is playing.
            pauseGameMusic()
        }, 100)

        sv_main_start.visibility = View.VISIBLE
        sv_main_start.setFinishStartViewCallback(this)
        // Start view is told whether the audit page is in use and whether this is an exit; it
        // calls finishStartView on this activity when done.
        sv_main_start.show(this, mIsStoreCheckHide, mIsExitGame)
    }

    /**
     * Navigates to the audit destination and hides the start view 500 ms later.
     */
    private fun showAuditPage() {
        AppLog.d("*** 展示过审页")
        cl_main_progress.visibility = View.GONE
        // 导航到过审页
        findNavController(R.id.fragment_main).navigate(R.id.audit)

        // 延迟隐藏启动页
        sv_main_start?.postDelayed({
            sv_main_start.visibility = View.GONE
        }, 500)
    }

    private fun showMainGamePage() {
        // Navigating up from the audit destination returns to the navigation start, which is the
        // game page.
        findNavController(R.id.fragment_main).navigateUp()
    }

    /**
     * Types 0 and 2, 3 and 4, and 5 each run their own task on the GL thread; any other type, or a
     * missing extra (-1), does nothing.
     */
    private fun clickNotification(intent: Intent?) {
        if (mGameLoaded) {
            val notificationType = intent?.getIntExtra("notificationType", -1)
            if (notificationType == 2 || notificationType == 0) {
                val appActivity = getFragment(this, AppActivity::class.java)
                if (appActivity?.isAdded == true) {
                    Cocos2dxHelper.runOnGLThread(NotificationType0Or2Task(appActivity))
                }
            } else if (notificationType == 4 || notificationType == 3) {
                val appActivity = getFragment(this, AppActivity::class.java)
                if (appActivity?.isAdded == true) {
                    Cocos2dxHelper.runOnGLThread(NotificationType3Or4Task(appActivity))
                }
            } else if (notificationType == 5) {
                val appActivity = getFragment(this, AppActivity::class.java)
                if (appActivity?.isAdded == true) {
                    Cocos2dxHelper.runOnGLThread(NotificationType5Task(appActivity))
                }
            }
        }
    }

    /**
     * 显示新版本提示
     */
    private fun showNewVersionTips() {
        val appActivity = getFragment(this, AppActivity::class.java)
        if (appActivity?.isAdded == true) {
            Cocos2dxHelper.runOnGLThread {
                appActivity.showNewVersionTips()
            }
        }
    }

    /**
     * Requested once the game has loaded; with no error consumer, a failed request has no effect.
     */
    private fun checkUpdate() {
        HttpRequester.get(
                "/callshow-account/api/sys/app/update",
                BaseRequestData(),
                object : HttpCallback<HttpResult<CheckUpdateResponse>>() {
                    override fun onSuccess(response: HttpResult<CheckUpdateResponse>) {
                        val responseData = response.data
                        val config = responseData.config
                        // An update is offered only when the flag is set and the config has a
                        // download URL, version name and size.
                        if (responseData.isUpdateFlag && config != null) {
                            if (!TextUtils.isEmpty(config.downUrl) && !TextUtils.isEmpty(config.versionName) && !TextUtils.isEmpty(config.size)) {
                                // 强制更新
                                if (config.isForceUpdate) {
                                    // Forced update shows a dialog whose update button starts
                                    // UpdateApkService with the URL and a file path built from the
                                    // version name.
                                    mUpdateDialog = UpdateDialog(this@MainGameActivity, config, { view ->
                                        mUpdateDialog?.closeDialog()
                                        EventTracker.trackClick("首页", 17, "关闭")
                                    }, { view ->
                                        val intent = Intent(this@MainGameActivity, UpdateApkService::class.java)
                                        intent.putExtra("downloadUrl", config.downUrl)
                                        intent.putExtra("downloadFilePath", FileUtils.apkFilePath(config.versionName))
                                        startService(intent)
                                        toast(R.string.toast_download_apk)

                                        EventTracker.trackClick("首页", 17, "立即更新")
                                    })
                                    mUpdateDialog?.showDialog()

                                    EventTracker.trackShow("首页", 17)
                                } else { // 非强制更新
                                    // Non-forced update stores the response for event 12 and saves
                                    // the version name, then lets the game show its own tip.
                                    mCheckUpdateResponse = response.data
                                    SPUtils.getInstance().put("newVersionName", config.versionName)
                                    showNewVersionTips()
                                }
                            }
                        }
                    }
                })
    }

    /**
     * From Android P the window draws into the short-edge cutout area.
     */
    private fun initDisplayCutout() {
        // 处理刘海屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = window.attributes
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = lp
        }
    }

    override fun onAdLoaded() {
    }


    /**
     * 保证使用8.0以上系统时也可以生成通知
     */
    private fun notifyChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel()
        }
    }

    /**
     * Channel id "1000" is created only if it does not exist yet, so later launches keep any
     * settings the user changed; any error is printed and ignored.
     */
    private fun createNotificationChannel() {
        try {
            val notificationManager = this.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            if (notificationManager.getNotificationChannel("1000") == null) {
                val notificationChannel = NotificationChannel("1000", "奇迹萌萌消", NotificationManager.IMPORTANCE_HIGH)
                //是否在桌面icon右上角展示小红点
                notificationChannel.setShowBadge(true)
                notificationChannel.description = "奇迹萌萌消通知"
                notificationChannel.enableLights(true)
                notificationChannel.enableVibration(true)
                notificationChannel.setShowBadge(true)
                notificationChannel.lightColor = Color.GREEN //设置指示灯颜色
                notificationManager.createNotificationChannel(notificationChannel)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 授权微信
     */
    private fun authWechat() {
        // Stops with a toast when WeChat is not installed, so the game gets no success or failure
        // call.
        if (!UMShareAPI.get(applicationContext).isInstall(this, SHARE_MEDIA.WEIXIN)) {
            toast(R.string.toast_platform_not_install)
            return
        }

        // getPlatformInfo returns the user's profile map; each field missing from it becomes an
        // empty string.
        UMShareAPI.get(applicationContext).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, object : UMAuthListener {
            override fun onStart(media: SHARE_MEDIA) {
            }

            override fun onComplete(media: SHARE_MEDIA, action: Int, data: MutableMap<String, String>) {
                val uid = data["uid"] ?: ""
                val openId = data["openid"] ?: ""
                val name = data["name"] ?: ""
                // Gender text is turned into a code: "男" gives "1", "女" gives "2", anything else
                // "0".
                val gender = when (data["gender"] ?: "") {
                    "男" -> "1"
                    "女" -> "2"
                    else -> "0"
                }
                val imgUrl = data["iconurl"] ?: ""
                requestBindWechat(uid, name, openId, gender, imgUrl)
                // Authorization is removed right after the bind request is sent, so the next bind
                // asks the user again.
                UMShareAPI.get(applicationContext).deleteOauth(this@MainGameActivity, SHARE_MEDIA.WEIXIN, null)
            }

            override fun onCancel(media: SHARE_MEDIA, action: Int) {
                toast(R.string.toast_authorization_cancel)
                bindWechatFailed()
            }

            override fun onError(media: SHARE_MEDIA, action: Int, throwable: Throwable) {
                toast(getString(R.string.toast_authorization_fail))
                bindWechatFailed()
            }
        })
    }

    /**
     * 登陆授权
     */
    private fun requestBindWechat(uid: String, name: String, openId: String, gender: String, imgUrl: String) {
        // A response code of 0 counts as success; any other code shows the server message, if
        // present, and reports failure.
        HttpRequester.post("/redchat-account/api/user/login/weChat", BindWechatRequest(uid, name, openId, gender, imgUrl), object : HttpCallback<HttpResult<AuthResponse>>() {
            override fun onSuccess(response: HttpResult<AuthResponse>) {
                // Token is kept both in AppContext for this session and in preferences for later
                // launches.
                if (response.code == 0) {
                    AppContext.getInstance().token = response.data.accessToken
                    PreferenceHelper.putString("access_token", response.data.accessToken)
                    bindWechatSuccess()
                } else {
                    if (!TextUtils.isEmpty(response.message)) {
                        toast(response.message)
                    }
                    bindWechatFailed()
                }
            }
        }, object : ErrorConsumer<Throwable> {
            override fun accept(throwable: Throwable) {
                throwable.printStackTrace()
                AppLog.e("get accessToken fail = $throwable")
                toast(R.string.toast_bind_wechat_fail)
                bindWechatFailed()
            }
        })
    }

    /**
     * Result of the bind is sent back to the game on its GL thread; nothing happens if the game
     * fragment is not added.
     */
    private fun bindWechatSuccess() {
        val appActivity = getFragment(this, AppActivity::class.java)
        if (appActivity?.isAdded == true) {
            Cocos2dxHelper.runOnGLThread(BindWechatSuccessTask(appActivity))
        }
    }

    private fun bindWechatFailed() {
        val appActivity = getFragment(this, AppActivity::class.java)
        if (appActivity?.isAdded == true) {
            Cocos2dxHelper.runOnGLThread(BindWechatFailedTask(appActivity))
        }
    }

    /**
     * Keyboard height from the layout listener is passed to the game on its GL thread.
     */
    private fun sendKeyboardHeight(keyboardHeight: Int) {
        val appActivity = getFragment(this, AppActivity::class.java)
        if (appActivity?.isAdded == true) {
            Cocos2dxHelper.runOnGLThread {
                appActivity.sendKeyboardHeight(keyboardHeight)
            }
        }
    }

    private fun setupDebugMode() {
    }

    /**
     * Only the debug-mode view opens the dialog, but the long click is consumed for every view.
     */
    override fun onLongClick(v: View?): Boolean {
        if (v?.id == R.id.tv_debug_mode) {
            DMDialog(this, View.OnClickListener {
                startActivity(Intent(this, XmossDemoActivity::class.java))
            }, DebugModeClickListener(v)).show()
        }
        return true
    }

    /**
     * EventBus delivers these on the main thread, so the runOnUiThread blocks below run right
     * away.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleCocosEvent(cocosEvent: CocosEvent?) {
        when (cocosEvent?.what) {
            1 -> { // 游戏加载完成
                // Load finish goes through the handler so the progress loop is cleared; the
                // progress bar is hidden one second later.
                mHandler.sendEmptyMessage(MSG_LOAD_FINISH)
                runOnUiThread {
                    cl_main_progress?.postDelayed({
                        cl_main_progress.visibility = View.GONE
                    }, 1000)
                }
            }
            2 -> { // 退出游戏，显示开屏
                // With this flag set, finishStartView finishes the activity instead of hiding the
                // start view.
                mIsExitGame = true
                runOnUiThread {
                    showAd()
                }
            }
            6 -> { // 授权微信
                authWechat()
            }
            10 -> { // 游戏加载后不再允许显示开屏
                // Has effect only after the game has loaded; before that the flag is left as it
                // is.
                if (mGameLoaded) {
                    AppContext.getInstance().canShowStart = false
                }
            }
            11 -> { // 跳转在线客服
                runOnUiThread {
                    startActivity(Intent(this, CustomerServiceActivity::class.java))
                }
            }
            12 -> { // 下载安装包
                // Rejects a request within 2000 ms of the last one or while UpdateApkService is
                // running. Example: last start at 10000 ms and a request at 11500 ms gives 1500,
                // so it is rejected.
                if (System.currentTimeMillis() - mLastDownloadApkTime < 2000
                        || ServiceChecker.isServiceRunning(this, UpdateApkService::class.java.simpleName)) {
                    toast(R.string.toast_download_new_version_apk_repeated)
                    return
                }

                // Only a stored non-forced update response with a URL and version name starts a
                // download; otherwise the event is ignored.
                if (mCheckUpdateResponse?.config != null
                        && !TextUtils.isEmpty(mCheckUpdateResponse?.config?.downUrl)
                        && !TextUtils.isEmpty(mCheckUpdateResponse?.config?.versionName)) {
                    mLastDownloadApkTime = System.currentTimeMillis()

                    val downUrl = mCheckUpdateResponse!!.config!!.downUrl
                    val versionName = mCheckUpdateResponse!!.config!!.versionName
                    runOnUiThread {
                        val intent = Intent(this, UpdateApkService::class.java)
                        intent.putExtra("downloadUrl", downUrl)
                        intent.putExtra("downloadFilePath", FileUtils.apkFilePath(versionName))
                        intent.putExtra("hasNewVersionReward", true)
                        startService(intent)

                        SPUtils.getInstance().put("hasNewVersionReward",true)
                        toast(R.string.toast_download_apk)
                    }
                }
            }
            16 -> { // 重新发送设备信息
                // Cancels a delayed first-launch request so the device info is not sent twice.
                mDeviceInfoHandler.removeCallbacksAndMessages(null)
                setDeviceInfo()
            }
            17 -> { // 打开注销页
                runOnUiThread{
                    SceneAdSdk.openLogoutPage(this)
                }
            }
            18 -> { // 隐私协议
                runOnUiThread {
                    val browser = Intent(this, CommonWebViewActivity::class.java)
                    browser.putExtra("htmlUrl", UrlConstants.privacyPolicyUrl())
                    browser.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(browser)
                }
            }
            19 -> { // 用户协议
                runOnUiThread {
                    val browser = Intent(this, CommonWebViewActivity::class.java)
                    browser.putExtra("htmlUrl", UrlConstants.userAgreementUrl())
                    browser.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(browser)
                }
            }
            20 -> { // 点击cocos返回按钮
                runOnUiThread {
                    onBackPressed()
                }
            }
        }
    }

    /**
     * Called by the start view when its animation ends; it also runs after the permission result
     * if the animation has already ended.
     */
    override fun finishStartView() {
        mIsStartViewFinish = true

        // If the game is already loaded, only the music and progress are handled; otherwise the
        // page is chosen again from the audit flag.
        if (mGameLoaded && !mIsGameMusicPlaying) {
            sv_main_start?.postDelayed({
                replayGameMusic()
                cl_main_progress.visibility = View.GONE
            }, 500)
        } else {
            if (mIsStoreCheckHide) {
                showAuditPage()
            } else if (!mIsStoreCheckHide) {
                showMainGamePage()
            }
        }

        // 隐藏启动页，退出游戏时直接结束
        sv_main_start?.apply {
            // An exit started by event 2 closes the activity once the start screen is done.
            if (mIsExitGame) {
                finish()
            } else {
                sv_main_start.visibility = View.GONE
            }
        }
    }

    /**
     * Music starts only after the start view has finished and when not already playing; while
     * paused the request is saved for onResume.
     */
    private fun replayGameMusic() {
        if (!mIsGameMusicPlaying && mIsStartViewFinish) {
            if (mIsPaused) {
                mNeedToReplayGameMusic = true
                return
            }
            mNeedToReplayGameMusic = false
            mIsGameMusicPlaying = true

            val appActivity = getFragment(this, AppActivity::class.java)
            if (appActivity?.isAdded == true) {
                Cocos2dxHelper.runOnGLThread {
                    appActivity.replayGameMusic()
                }
            }
        }
    }

    /**
     * Flag is cleared before the game is told, so a later replayGameMusic call can start the music
     * again.
     */
    private fun pauseGameMusic() {
        if (!mIsGameMusicPlaying) {
            return
        }
        mIsGameMusicPlaying = false
        val appActivity = getFragment(this, AppActivity::class.java)
        if (appActivity?.isAdded == true) {
            Cocos2dxHelper.runOnGLThread {
                appActivity.pauseGameMusic()
            }
        }
    }

    /**
     * checkPluginUpdate receives the host version and runs PluginInitTask as its Runnable.
     */
    private fun startRequestPlugin() {
        AppLog.d("*************** startRequestPlugin")
        // 请求插件，完成后初始化插件
        PluginUpdater.getInstance(AppContext.getInstance())
                .checkPluginUpdate(AppContext.getInstance(), PluginAPI.getHostVersion(), PluginInitTask)
    }

    /**
     * After a push connection the push token is requested; the result code is only logged.
     */
    private object HmsConnectHandler : ConnectHandler {
        private object HmsTokenListener : GetTokenHandler {
            override fun onResult(rtnCode: Int) {
                AppLog.d("华为推送 connect = $rtnCode")
            }
        }

        override fun onConnect(rtnCode: Int) {
            HMSAgent.Push.getToken(HmsTokenListener)
        }
    }


    /**
     * Repeats messages itself: after passing a message to the callback it resends what 1 after
     * 2000 ms and what 2 after 1000 ms, and clears the queue for any other value.
     */
    private class WeakCallbackHandler(callback: Handler.Callback) : Handler() {
        private var callbackRef: WeakReference<Handler.Callback>? = null

        init {
            callbackRef = WeakReference(callback)
        }

        override fun handleMessage(msg: Message?) {
            if (msg == null) {
                return
            }
            // Once the callback has been collected, messages are dropped and not rescheduled,
            // which stops the loop.
            val callback = callbackRef?.get() ?: return
            callback.handleMessage(msg)
            when (msg.what) {
                1 -> {
                    sendEmptyMessageDelayed(msg.what, 2000)
                }
                2 -> {
                    sendEmptyMessageDelayed(msg.what, 1000)
                }
                else -> {
                    // Any message other than 1 or 2, such as MSG_LOAD_FINISH, removes every
                    // pending message and ends the repeats.
                    removeCallbacksAndMessages(null)
                }
            }

        }
    }
}
