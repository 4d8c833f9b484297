/*
 * Sets up this app's SDKs according to which process is running. onCreate records the process type
 * and installs crash and RxJava error handlers. initAfterConfig then initializes the login SDK in
 * every process, and either runs initSDK (main process) or binds location and calls initTools
 * (tools process), before binding the shared services. initSDK registers the login and password
 * callbacks and builds the IM client with its listeners. It also configures the wallet,
 * red-packet, mail, sticker and downloader modules. A successful login goes through
 * onMucLoginSuccess, which connects IM, refreshes tokens and posts a sticky login event. The
 * remaining overrides answer the context interfaces from MucSdk's current login state and load
 * names and avatars through Glide.
 */
package com.drarezo.sdk

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.text.TextUtils
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatDelegate
import androidx.work.Configuration

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.drarezo.aop.AOPPoint
import com.drarezo.aop.AOPUserInfo
import com.drarezo.appbrand.AppBrandRemoteLifecycleCallbacks
import com.drarezo.appbrand.ipc.AppBrandServiceProxy
import com.drarezo.base.AppManager
import com.drarezo.base.BaseApplication
import com.drarezo.biz.MxScreenshotObserver
import com.drarezo.filedownloader.MideaFileDownloader
import com.drarezo.http.error.McHttpException
import com.drarezo.http.result.Result
import com.drarezo.http.rx.AbsRequestReLoginFunction
import com.drarezo.im.api.MIMClient
import com.drarezo.im.api.listener.ExMessageListener
import com.drarezo.im.api.listener.FileListener
import com.drarezo.im.api.listener.ImOptionListener
import com.drarezo.im.api.listener.MessageListener
import com.drarezo.im.api.listener.SessionListener
import com.drarezo.im.api.listener.StatusListener
import com.drarezo.im.api.listener.TeamListener
import com.drarezo.im.api.listener.TeamManagerListener
import com.drarezo.im.api.listener.UserListener
import com.drarezo.im.api.manager.SessionManager
import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.model.IMSession
import com.drarezo.im.api.model.TeamInfo
import com.drarezo.im.api.exception.FileBisException
import com.drarezo.im.api.type.StatusCode
import com.drarezo.im.biz.ImUserProfile
import com.drarezo.im.biz.MsgConverterFactory
import com.drarezo.im.biz.ReplyStickerNoticeListener
import com.drarezo.im.biz.StickerCallbackImpl
import com.drarezo.im.biz.StickerNoticeListener
import com.drarezo.im.core.ImConnect
import com.drarezo.im.core.ImStatus
import com.drarezo.im.impl.LogManagerImpl
import com.drarezo.im.log.AndroidFileLogPrinter
import com.drarezo.im.utils.ImLogUtil
import com.drarezo.imfile.FileSDK
import com.drarezo.imfile.api.logger.FileLog
import com.drarezo.lifecycle.McAppCallbacks
import com.drarezo.location.LocationManager
import com.drarezo.log.MLog
import com.drarezo.main.MainHelper
import com.drarezo.main.event.MucFailedEvent
import com.drarezo.mam.MamSdk
import com.drarezo.mobile.sdk.R
import com.drarezo.mop.api.MopFetcher
import com.drarezo.mop.api.MopSdk
import com.drarezo.muc.api.MucOption
import com.drarezo.muc.api.MucSdk
import com.drarezo.muc.api.callback.MucAuthListener
import com.drarezo.muc.api.interceptor.MucRestInterceptor
import com.drarezo.muc.api.model.LoginInfo
import com.drarezo.muc.rx.RequestReLoginFunction
import com.drarezo.notification.V5NotificationHelper
import com.drarezo.session.bean.V5SessionBean
import com.drarezo.sinoocean.event.UnbindPushEvent
import com.drarezo.sn.MsgCardHolder
import com.drarezo.start.bean.LockBean
import com.drarezo.sticker.core.StickerCore
import com.drarezo.util.BuildConfigHelper
import com.drarezo.util.DeviceUtils
import com.drarezo.util.ProcessPhoenix
import com.drarezo.util.ProcessUtils
import com.drarezo.util.PushUtil
import com.drarezo.weex.WeexBean
import com.branoro.IOrgContext
import com.branoro.IWrapContext
import com.branoro.OrgSDK
import com.branoro.Wrap
import com.branoro.bean.BuglyBean
import com.branoro.bean.ConfigBean
import com.branoro.bean.LinkObserver
import com.branoro.bean.MucServerListBean
import com.branoro.bean.ServiceNoBean
import com.branoro.bean.UserAppAccess
import com.branoro.bean.WalletNewBean
import com.branoro.commonui.CommonApplication
import com.branoro.commonui.type.ProcessType
import com.branoro.core.impl.Organization
import com.branoro.database.factory.OrgDaoFactory
import com.branoro.event.MucServerListOkEvent
import com.branoro.events.McLoginEvent
import com.branoro.glide.GlideApp
import com.branoro.glide.GlideUtil
import com.branoro.glide.McUri
import com.branoro.glide.target.UserTarget
import com.branoro.luckymoney.LMSDK
import com.branoro.luckymoney.RedPacketContext
import com.branoro.map.sdk.bean.PluginBean
import com.branoro.model.OrganizationUser
import com.branoro.rest.OrgRequestHeaderBuilder
import com.branoro.rest.result.UserAccess
import com.branoro.serviceno.SnContext
import com.branoro.serviceno.adapter.helper.SNChatViewHolderBuilder
import com.branoro.serviceno.bean.ServiceBean
import com.branoro.transfer.Transfer
import com.branoro.utils.AppUtil
import com.branoro.utils.AvChatUtil
import com.branoro.utils.MailUtil
import com.branoro.utils.MeetingUtil
import com.branoro.utils.OrgUtils
import com.branoro.web.WebAidlManger
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig

import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers

import kotlin.jvm.JvmStatic

import okhttp3.OkHttpClient
import okhttp3.Protocol

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

open class MxApplication : CommonApplication(), IOrgContext, IWrapContext, SnContext,
    RedPacketContext, Configuration.Provider {
    /**
     * Set once in onCreate. It stays null when onCreate returns early in the ProcessPhoenix
     * restart process, and initAfterConfig then takes its empty else branch.
     */
    var process: ProcessType? = null
        private set
    /**
     * This is lateinit, so reading it before any assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sessionTopDataJson: String

    init {
        // Runs at construction, before onCreate, so AppCompat can inflate vector drawables from
        // resources in every process.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }

    override fun onCreate() {
        // In the restart process this returns before super.onCreate, so no handlers are installed
        // and no SDK is touched there.
        if (ProcessPhoenix.isPhoenixProcess(this)) {
            return
        }
        // Resolved before super.onCreate so the process type is already set while the superclass
        // initializes.
        process = AppUtil.getProcess(this)
        super.onCreate()
        setCrashHandler()
        // Errors that RxJava cannot deliver to a subscriber end up here instead of reaching the
        // thread's uncaught handler. When AppManager's stack holds an activity, the error is
        // wrapped so its message names the topmost activity, with the original kept as the cause.
        // Any failure while doing that is logged as well.
        RxJavaPlugins.setErrorHandler { throwable ->
            var e: Throwable = throwable
            try {
                if (!AppManager.getActivityStack().isEmpty()) {
                    val localClassName = (AppManager.getActivityStack().lastElement() as Activity).localClassName
                    e = Throwable("LastActivity is :$localClassName", e)
                }
                MLog.e(e)
            } catch (e: Exception) {
                MLog.e(e)
            }
        }

        // Hook that runs after both handlers are installed. It is empty here, so subclasses add
        // debug-only setup by overriding it.
        debugMode()
    }

    open fun setCrashHandler() {
          // Replaces the default uncaught handler without calling any previously installed one.
          // Every uncaught throwable on any thread is logged, and then AppManager.exit() runs.
          Thread.setDefaultUncaughtExceptionHandler { t: Thread?, e: Throwable? ->
              MLog.e(e)
              AppManager.exit()
          }
    }

    open fun debugMode() {}

    internal fun initAfterConfig(context: Context) {
        // Used only for the cost figure logged at the end of this method.
        val startTime = System.currentTimeMillis()
        if (MxManager.config().useUMeng) {
            try {
                // The key comes from the manifest meta-data entry UMENG_APPKEY. Only
                // NameNotFoundException is caught here.
                val info = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
                val value = info.metaData.getString("UMENG_APPKEY")
                UMConfigure.init(this, value, "umeng", UMConfigure.DEVICE_TYPE_PHONE, "")
            } catch (e: PackageManager.NameNotFoundException) {
                MLog.e(e)
            }
        }
        // The login SDK is initialized in every process, ahead of the process branch. This matters
        // because initSDK and the foreground callback call MucSdk.canLogin, uid and empId.
        val sdkConfig = MucOption()
        sdkConfig.appKey = MxManager.appKey()
        sdkConfig.host = BuildConfigHelper.mucApi()
        sdkConfig.originalHost = MxManager.config().host
        //初始化SDK
        MucSdk.init(this, sdkConfig)
        // MAIN runs the full SDK setup and subscribes to EventBus. The isRegistered guard keeps a
        // second call from registering twice, which EventBus rejects. TOOLS only binds location
        // and calls initTools. Any other process, or a null type, gets neither.
        when (process) {
            ProcessType.MAIN -> {
                initSDK()
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this)
                }
            }
            ProcessType.TOOLS -> {
                LocationManager.getInstance().bind(this)
                initTools()
            }
            else -> {
            }
        }

        // From here on, every process runs these steps, whichever branch it took above.
        AppBrandServiceProxy.init(this)
        WebAidlManger.bindService(this)
        registerActivityLifecycle()
        //初始化第三方分享
        //微信
        PlatformConfig.setWeixin(BuildConfigHelper.weixinAppId(), BuildConfigHelper.weixinAppSecret())
        PlatformConfig.setQQZone(BuildConfigHelper.qqAppId(), BuildConfigHelper.qqAppSecret())

        //WebView多进程支持
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = ProcessUtils.getProcessName(android.os.Process.myPid())
            if (packageName != processName && processName != null) {
                WebView.setDataDirectorySuffix(processName)
            }
        }
        // The reported cost spans from startTime to here, so it covers the UMeng, login SDK,
        // process-specific and sharing setup.
        MLog.v("MxApplication#onCreate >>> processName: %s cost: %d", process?.processName, (System.currentTimeMillis() - startTime))
        MxScreenshotObserver.init(this)
        MxScreenshotObserver.tryRegisterObserver(this)
    }

    open fun initTools() {
    }


    open fun initSDK() {
        MLog.addLogStackClass(LogManagerImpl::class.java)
        MLog.addLogStackClass(com.drarezo.im.api.manager.LogManager::class.java)
        MLog.addLogStackClass(ImLogUtil::class.java)
        MLog.addLogStackClass(FileLog::class.java)
        MLog.getLogConfig().configShowBorders(false)
        // A manual login (auto == false) clears MAM auth first, while automatic re-logins keep it.
        // Failures are always logged, but only McHttpException produces a MucFailedEvent, with its
        // numeric code converted to a string.
        MucSdk.regAuthCallback(object : MucAuthListener {
            override fun onStartLogin(auto: Boolean) {
                if (!auto) {
                    MamSdk.clearAuth()
                }
            }

            override fun onLoginSuccess(loginInfo: LoginInfo) {
                this@MxApplication.onMucLoginSuccess(loginInfo)
            }

            override fun onLoginFail(throwable: Throwable) {
                MLog.e(throwable)
                if (throwable is McHttpException) {
                    val errorCode = throwable.errorCode.toString()
                    val msg = throwable.message
                    EventBus.getDefault().post(MucFailedEvent(errorCode, msg))
                    mucFailedAspect(errorCode, msg)
                }
            }

            // Logout fans out to every module set up in initSDK and onMucLoginSuccess, so a module
            // added there also needs its teardown here.
            override fun onLogout() {
                EventBus.getDefault().post(UnbindPushEvent())
                MopSdk.getInstance().onLogout()
                MamSdk.clearAccessToken()
                ServiceBean.doLogout()
                AvChatUtil.logout()
                MailUtil.clear()
            }
        }, null)
        // Posted as sticky, so a screen that registers later still receives the invalid-password
        // code and its translation.
        MucSdk.regPwdInvalid({ code, translation ->
            EventBus.getDefault().postSticky(MucFailedEvent(code, translation))
        }, null)


        // The IM client is built first. When credentials are already stored, initIM connects right
        // away, before the other modules are configured.
        initIM()
        MopSdk.init(this, BuildConfigHelper.mopApi(), MxManager.appKey())
        MamSdk.builder()
            .context(this)
            .appKey(MxManager.appKey())
            .isDebug(isDebug)
            .defaultMamUrl(BuildConfigHelper.mamApi())
            .mamApi(BuildConfigHelper.mamApi())
            .init()
        Wrap.setImmApi(BuildConfigHelper.immApi())
        Wrap.setSidDelimiter(BuildConfigHelper.sidDelimiter())
        Wrap.setWalletApi(BuildConfigHelper.walletUrl())
        Wrap.setWalletWss(BuildConfigHelper.walletWss())
        Wrap.setWalletPartner(BuildConfigHelper.walletPartner())
        Wrap.setWalletNewApi(BuildConfigHelper.walletNewUrl())
        LMSDK.setAPPKEY(MxManager.appKey())
        LMSDK.setLmUrl(BuildConfigHelper.lmApi())
        LMSDK.setMcWallet(BuildConfigHelper.walletNewUrl())
        LMSDK.setLmCoverUrl(BuildConfigHelper.baseHost())
        LMSDK.addInterceptor(MucRestInterceptor())
        V5NotificationHelper.getInstance(this)
        PushUtil.init(getInstance())
        OrgSDK.init(this)
        // With saved credentials (an app restart), MAM, mail and stickers are restored now,
        // without waiting for a login callback. Otherwise onMucLoginSuccess does the same work
        // once the user logs in.
        if (MucSdk.canLogin()) {
            MamSdk.refresh(MucSdk.empId(), MucSdk.accessToken(), MucSdk.uid(), MucSdk.getInstance().lastPassword())
            MailUtil.init(getInstance())
            initSticker()
        }

        // The downloader gets a context themed with AppStyle and an OkHttp builder limited to
        // HTTP/1.1, so its connections never negotiate HTTP/2.
        MideaFileDownloader.init(
            ContextThemeWrapper(applicationContext, R.style.AppStyle),
            OkHttpClient.Builder().protocols(listOf(Protocol.HTTP_1_1)), isDebug
        )
        LocationManager.getInstance().bind(getInstance())
        WalletNewBean.init(getInstance())
        WeexBean.init(getInstance())
        initZoomSDK()

        //设置transfer的IoC容器为MxApplication
        Transfer.initContext(this)

        V5SessionBean.getInstance()
        // View types 102 and -102 are both mapped to the same card holder and layout.
        SNChatViewHolderBuilder.register(102, MsgCardHolder::class.java, R.layout.p_session_chat_card)
        SNChatViewHolderBuilder.register(-102, MsgCardHolder::class.java, R.layout.p_session_chat_card)
        registerMcAppCallbacks(object : McAppCallbacks {
            override fun onAppStartup() {

            }

            // On every return to the foreground, all notifications are cancelled except the two
            // channel ids listed. A kicked-out user who still has credentials is sent to the main
            // activity. IM is resumed only when LockBean.apply(className) returns false, the user
            // can log in and the status is not KICKED. A failed resume is logged and not rethrown.
            override fun onAppForeground(className: String, duration: Long) {
                V5NotificationHelper.getInstance(applicationContext).cancelAllExclude(
                    "zoom_notification_channel_id",
                    "zoom_service_notification_channel_id"
                )
                if (ImStatus.getInstance().statusCode == StatusCode.KICKED) {
                    if (MucSdk.canLogin()) {
                        MainHelper.kickToMainActivity(applicationContext)
                    }
                }
                if (!LockBean.getInstance(getInstance()).apply(className)) {
                    if (MucSdk.canLogin() && ImStatus.getInstance().statusCode != StatusCode.KICKED) {
                        try {
                            MIMClient.onResume()
                        } catch (e: Exception) {
                            MLog.e(e)
                        }
                    }
                }
            }

            override fun onAppBackground(duration: Long) {

            }
        })
    }

    open fun initZoomSDK() {}

    /**
     * Called from initSDK and from onMucLoginSuccess. The isInitialized guard makes the setup run
     * once per process, while setUserId runs on every call so that a new login updates the current
     * user.
     */
    open fun initSticker() {
        if (!StickerCore.isInitialized()) {
            StickerCore.init(getInstance(), BuildConfigHelper.immApi(), MxManager.appKey())
            StickerCore.getInstance().addInterceptor(MucRestInterceptor())
            StickerCore.getInstance().setCallback(StickerCallbackImpl())
            StickerCore.getInstance().theme = R.style.AppStyle
            StickerCore.getInstance().setRequestReLoginFunction(this.reLoginFunction)
        }
        StickerCore.getInstance().setUserId(MucSdk.empId())
    }

    /**
     * The builder only stores the hosts, ports and listeners; init() builds the client. The
     * listeners run inside IM callbacks, and this code does not switch threads for them.
     */
    private fun initIM() {
        MIMClient.builder(this)
            .appkey(MxManager.appKey())//设置appkey
            .msgServer(BuildConfigHelper.imMsgHost())
            .msgPort(BuildConfigHelper.imMsgPort()) //设置Im 消息服务
            .immHost(BuildConfigHelper.immApi()) //设置Im 配置服务
            .immReservedHost(BuildConfigHelper.immReservedApi()) //设置Im 配置备用服务
            .isDevVersion(isDebug) //设置开发者模式
            .filePrinter(AndroidFileLogPrinter())
            .fileServer(BuildConfigHelper.imFileHost())
            .filePort(BuildConfigHelper.imFilePort()) //设置File 传输v3服务
            .fileServerV5(BuildConfigHelper.imFileV5Host())
            .filePortV5(BuildConfigHelper.imFileV5Port()) //设置File 传输v5服务
            .fileHttpV5(BuildConfigHelper.imFileV5Host()) //设置File 传输v5Http服务
            .converterFactory(MsgConverterFactory())
            .registerListener(object : FileListener {
                // For a download, the message must reference a file server known to
                // MucServerListBean, otherwise a FileBisException is thrown. For an upload, the
                // current file server is written into the message before it is sent.
                override fun onResult(message: IMMessage, isDownload: Boolean) {
                    if (isDownload) {
                        if (!MucServerListBean.isVaild(message)) {
                            throw FileBisException(R.string.file_err_server, "not found server in file servers")
                        }
                    } else {
                        MucServerListBean.putFileServerToMessage(message)
                    }
                }

                override fun onResult(message: IMMessage) {

                }
            })
            .registerListener(object : ExMessageListener {
                override fun onResult(message: String) {
                    MLog.d("ExTypeMessage:$message")
                }
            })
            .registerListener(object : MessageListener {
                // Every message in the batch is stored as a service-number push, in the order
                // received.
                override fun serviceNo(imMessages: List<IMMessage>) {
                    for (message in imMessages) {
                        ServiceNoBean.savePushByIM(message)
                    }
                }
            })
            .registerListener(object : StatusListener {
                override fun change(statusCode: StatusCode) {
                    MainHelper.onImResult(this@MxApplication, statusCode)
                }
            })
            .registerListener(object : SessionListener {
                override fun change(session: IMSession) {
                    try {
                        V5NotificationHelper.getInstance(this@MxApplication).notify(session)
                    } catch (e: Exception) {
                        MLog.e(e)
                    }
                }
            })
            .registerListener(object : UserListener {
                override fun refreshAccess(accessInfo: JsonElement) {
                    UserAppAccess.refreshAccess(accessInfo)
                }
            })
            .registerListener(object : ImOptionListener {
                // Falls back to the uid when getShowName returns empty for both name forms.
                override fun nickName(): String {
                    val userInfo = MucSdk.curUserInfo()
                    val showName = OrgUtils.getShowName(userInfo.name, userInfo.nameEn)
                    return if (TextUtils.isEmpty(showName)) {
                        MucSdk.uid()
                    } else userInfo.name

                }

                override fun currentUsername(): String {
                    return MucSdk.uid()
                }

                // The IM client prepares sessions only while stored credentials allow a login.
                override fun prepareSession(): Boolean {
                    return MucSdk.canLogin()
                }

                override fun report(e: Exception) {
                    reportException(e)
                }
            })
            .registerListener(object : TeamManagerListener {
                // Every team change below (adds, removals, owner changes, leaves and info edits)
                // passes the team id to GlideUtil.clearRequest. Any new team event that changes
                // the group image should do the same.
                override fun add(teamId: String, from: String, uIds: Array<String>, appkeys: Array<String>, nicknames: Array<String>) {
                    //群add
                    GlideUtil.clearRequest(getInstance(), teamId)
                }

                override fun remove(teamId: String, remove: String, uIds: Array<String>, appkeys: Array<String>, nicknames: Array<String>) {
                    GlideUtil.clearRequest(getInstance(), teamId)
                }
            })
            .registerListener(object : TeamListener {
                override fun creatorChange(oldOwner: String, newOwner: String, teamId: String) {
                    GlideUtil.clearRequest(getInstance(), teamId)
                }

                override fun memberLeaved(uId: String, teamId: String, teamName: String, appkey: String, name: String) {
                    GlideUtil.clearRequest(getInstance(), teamId)
                }

                override fun membersAdded(uIds: List<String>, teamId: String, teamName: String, appkeys: List<String>, name: List<String>) {
                    GlideUtil.clearRequest(getInstance(), teamId)
                }

                override fun infoChange(info: TeamInfo) {
                    GlideUtil.clearRequest(getInstance(), info.team_id)
                }
            })
            .registerListener(StickerNoticeListener())
            .registerListener(ReplyStickerNoticeListener()) //初始化

            .init()
        // Restores an existing session on startup: it connects, restores the failed-send state,
        // preloads the session list and refreshes access. Without credentials, the connection is
        // made later through connectIm.
        if (MucSdk.canLogin()) {
            MIMClient.connect(ImUserProfile(MucSdk.uid(), MucSdk.empId(), lastName))
            ImConnect.getInstance().restoreSendFailedState()
            MIMClient.preLoadSessionList()
            MIMClient.refreshAccess()
        }
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // The level is passed straight to Glide so its memory caches shrink in step with the
        // system's request; onLowMemory below clears them completely.
        GlideApp.get(this).trimMemory(level)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        GlideApp.get(this).clearMemory()
    }

    override fun getLastUid(): String {
        // Returns "" rather than calling MucSdk.uid() when no user is logged in.
        return if (MucSdk.curUserInfo() == null) "" else MucSdk.uid()
    }

    override fun getLastName(): String {
        // Same guard as getLastUid. A logged-in user's display name comes from name and nameEn
        // through getShowName.
        return if (MucSdk.curUserInfo() == null) "" else {
            val userInfo = MucSdk.curUserInfo()
            OrgUtils.getShowName(userInfo.name, userInfo.nameEn)
        }
    }

    /**
     * Sticky and delivered on a background thread, so an event posted before this object
     * registered is still handled. Registration happens only in the main process.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: MucServerListOkEvent) {
        onMucServerListOK()
    }

    private fun connectIm() {
        // Called after login succeeds. It connects only if credentials are actually usable.
        if (MucSdk.canLogin()) {
            MIMClient.connect(ImUserProfile(MucSdk.uid(), MucSdk.empId(), lastName))
        }
    }

    /**
     * Runs the post-login setup: it fetches file servers, connects IM, refreshes MAM, updates
     * stickers and fills the AOP user info. It then posts the sticky login event, reloads
     * organization access and sets up MOP and mail.
     */
    private fun onMucLoginSuccess(loginInfo: LoginInfo) {
        getFileServers()
        connectIm()
        MamSdk.refresh(MucSdk.empId(), MucSdk.accessToken(), MucSdk.uid(), MucSdk.getInstance().lastPassword())
        initSticker()
        val userInfo = loginInfo.userInfo
        val info = AOPUserInfo()
        info.accessToken = MucSdk.accessToken()
        info.uid = MucSdk.uid()
        info.name = userInfo.name
        info.password = MucSdk.getInstance().lastPassword()
        // Employee number and position are set only when the user has at least one department, and
        // position is taken from the first one.
        if (userInfo.userDeptInfoList != null && !userInfo.userDeptInfoList.isEmpty()) {
            val userDeptInfo = userInfo.userDeptInfoList[0]
            info.employeenumber = userInfo.employeeNumber
            info.positionName = userDeptInfo.positionName
        }
        AOPPoint.getUserInfoSuccess(info)
        try {
            AOPPoint.loginSuccess()
            EventBus.getDefault().postSticky(McLoginEvent.success())
        } catch (e: Exception) {
            MLog.e(e)
        }finally {
            MeetingUtil.login(this, MIMClient.getUsername(), MucSdk.curUserInfo()?.employeeNumber?:"")
        }
        OrgSDK.sourceIdToAppKeyConverter.refreshSourceIdToAppKeyCache()
        //顺序执行,不能改
        Organization.getInstance(this).reset()
        // The access list is fetched on the IO scheduler. It is stored as JSON under
        // user_contacts_user_access only if the call succeeded and a user is still logged in, and
        // getContactAccessList reads it back from there. Errors are only logged.
        Organization.getInstance(this).orgClient.getUserAccessList()
            .subscribeOn(Schedulers.io())
            .subscribe(Consumer<Result<List<UserAccess>>> { listResult ->
                if (isLogin() && listResult.isSuccess()) {
                    ConfigBean.getInstance().config("user_contacts_user_access", Gson().toJson(listResult.data))
                }
            }, Consumer<Throwable> { e -> MLog.e(e) })
        //初始化FileSDK
        FileSDK.setUsername(MucSdk.uid())
        //更新idMToken
        if (BuildConfigHelper.fIdmToken()) {
            MucSdk.getInstance().updateIdmToken()
        }
        MopSdk.getInstance().setup(object : MopFetcher {
            // An empty value means the id has not been fetched yet. A failed fetch is swallowed
            // and leaves "", so the next call tries again.
            private var empId = ""

            override fun fetchEmpId(): String {
                if ("" == empId) {
                    try {
                        empId = MucSdk.empId()
                    } catch (ignore: Throwable) {
                    }

                }
                return empId
            }

            override fun fetchDeviceId(context: Context): String {
                return DeviceUtils.getAndroidID(context)
            }
        })
        MailUtil.init(getInstance())
        mucSuccessAspect(loginInfo)
    }


    /**
     * The platform calls onTerminate only in emulated processes, so this unregistering and the
     * push teardown do not run on real devices.
     */
    override fun onTerminate() {
        super.onTerminate()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        PushUtil.destroy(this)
    }

    /**
     * Installs Tinker right after the base context is attached, before onCreate. Any exception is
     * logged and startup continues. The TimeTrace lines measure this step alone.
     */
    override fun attachBaseContext(base: Context) {
        try {
            val startTime = System.currentTimeMillis()
            Log.v("TimeTrace", "TimeTrace application attachBaseContext:$startTime")
            super.attachBaseContext(base)
            BuglyBean.installTinker()
            Log.v("TimeTrace", "TimeTrace application attachBaseContext cost:" + (System.currentTimeMillis() - startTime))
        } catch (e: Exception) {
            MLog.e(e)
        }

    }

    override fun matchBinder(className: String?): IBinder? {
        return null
    }

    override fun isLogin(): Boolean {
        return MucSdk.curUserInfo() != null
    }

    /**
     * Dispatches on the runtime type of extras. A String or a JSONObject goes to PluginBean's
     * global slot when identify is empty, otherwise to the slot for that identify. A non-empty Map
     * goes to createExtra when identify is empty, otherwise it is converted to a JSONObject for
     * that identify. null, empty maps and every other type are ignored.
     */
    override fun createH5Extra(identify: String?, extras: Any?) {
        if(extras==null){
            return
        }
        if (extras is String) {
            if (TextUtils.isEmpty(identify)) {
                PluginBean.getInstance(this).extrasStr = extras
            } else {
                PluginBean.getInstance(this).setExtrasStr(identify!!, extras)
            }
        } else if (extras is JSONObject) {
            if (TextUtils.isEmpty(identify)) {
                PluginBean.getInstance(this).extras = extras
            } else {
                PluginBean.getInstance(this).setExtras(identify!!, extras)
            }
        } else if (extras is Map<*, *>) {
            if (extras.isEmpty()) {
                return
            }

            if (TextUtils.isEmpty(identify)) {
                PluginBean.getInstance(getInstance()).createExtra(extras as MutableMap<Any?, Any?>);
            } else {
                PluginBean.getInstance(this).setExtras(identify!!, JSONObject(extras))
            }

        }
    }

    override fun isFullPathMode(): Boolean {
        return true
    }

    /**
     * Treats the build as debug when the package name ends with one of these suffixes. For
     * example, a name ending in uat returns true, while one ending in release returns false.
     */
    override fun isDebug(): Boolean {
        return packageName.endsWith("test") ||
                packageName.endsWith("uat") ||
                packageName.endsWith("poc") ||
                packageName.endsWith("dev") ||
                packageName.endsWith("demo") ||
                packageName.endsWith("sit") ||
                packageName.endsWith("test5")
    }

    /**
     * This nullable overload does nothing for a null view, and it passes a null uid as "".
     */
    override fun loadProfilePicture(imageView: ImageView?, uid: String?, isCircleCrop: Boolean, requestListener: RequestListener<Drawable>?) {
        imageView?.let {
            GlideUtil.createContactHead(imageView,uid?:"", isCircleCrop, requestListener)
        }
    }

    override fun loadProfilePicture(imageView: ImageView, uid: String, requestListener: RequestListener<Drawable>?) {
        // Always requests a circle crop.
        GlideUtil.createContactHead(imageView, uid, true, requestListener)
    }

    open fun loadUrlImage(imageView: ImageView, url: String?, @DrawableRes placeholderidRes: Int) {
        try {
            // The same drawable serves as both the placeholder and the error image. Exceptions
            // thrown while building the request, such as one for a destroyed activity's context,
            // are logged instead of propagating.
            GlideApp.with(imageView.context)
                .load(url)
                .placeholder(placeholderidRes).error(placeholderidRes)
                .into(imageView)

        } catch (e: Exception) {
            MLog.e(e)
        }
    }

    private fun mucSuccessAspect(loginInfo: LoginInfo) {

    }

    private fun mucFailedAspect(errorCode: String, msg: String?) {

    }

    private fun onMucServerListOK() {

    }

    override fun loadProfile(textView: TextView, format: String?, uid: String, appkey: String?) {
        // Glide decodes a McUri into an OrganizationUser, with the disk cache turned off. When
        // appkey is empty, the app's own key is used. With format "By %s", an empty name and uid
        // u1, the text becomes "By u1"; a user with a name is shown through getShowName.
        GlideApp.with(textView)
            .`as`(OrganizationUser::class.java)
            .load(McUri.toGetUserUri(
                null,
                uid,
                if (TextUtils.isEmpty(appkey)) MxManager.appKey() else appkey))
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .dontTransform()
            .dontAnimate()
            .into(object : UserTarget<View>(textView) {
                override fun onResourceReady(resource: OrganizationUser, transition: Transition<in OrganizationUser?>?) {
                    if (!TextUtils.isEmpty(format)) {
                        textView.text = String.format(format!!, if (TextUtils.isEmpty(resource.name)) resource.uid else OrgUtils.getShowName(resource))
                    } else {
                        textView.text = if (TextUtils.isEmpty(resource.name)) resource.uid else OrgUtils.getShowName(resource)
                    }
                }
            })
    }

    override fun preLoadUsers(vararg uids: String): Observable<*> {
        return Organization.getInstance(this).getUsers(OrgRequestHeaderBuilder.min(), uids)
    }

    override fun getNickName(uid: String?, appkey: String?): String? {
        // A null uid is searched as "". The uid itself is returned when no user is found or the
        // user's cn is null.
        val organizationUser = OrgDaoFactory.getUserDao(this).searchUserByUid(uid ?: "", appkey)
        return organizationUser?.cn ?: uid
    }


    override fun getBaseAppKey(): String {
        return MxManager.appKey()
    }

    override fun getAccessToken(): String {
        return MucSdk.accessToken()
    }

    override fun getUid(): String {
        return MucSdk.uid()
    }

    override fun getEmpId(): String {
        return MucSdk.empId()
    }

    override fun applicationContext(): Context {
        return applicationContext
    }

    override fun getReLoginFunction(): AbsRequestReLoginFunction<*> {
        // Each call returns a new instance; initSticker hands one to StickerCore.
        return RequestReLoginFunction<Any>()
    }

    private fun registerActivityLifecycle() {
        // LockBean is the object whose apply(className) decides in onAppForeground whether IM
        // resumes.
        registerActivityLifecycleCallbacks(LockBean.getInstance(this))
        AppBrandRemoteLifecycleCallbacks(this)
        LinkObserver.registerActivityLifecycleCallbacks(this)
    }

    override fun getOrgServerUrl(): String {
        return BuildConfigHelper.contactsApi()
    }

    override fun getOrgVersion(): Int {
        return 2
    }

    override fun getContactAccessList(): String? {
        // Contains the JSON that onMucLoginSuccess stored, or whatever ConfigBean returns when
        // nothing has been stored.
        return ConfigBean.getInstance().get("user_contacts_user_access")
    }

    override fun reportException(e: Throwable) {
        MLog.e(e)
    }

    /**
     * 获取服务号推荐模式 0不是服务号 2按日期推荐
     */
    override fun getServiceRecMode(sid: String, actionType: Int): Int {
        // The session id is built by prefixing the sid. For example, sid abc is checked as
        // service_no_abc.
        return if (SessionManager.get().inSNAid("service_no_" + sid)) {
            2
        } else 0
    }

    override fun getHost(): String {
        // callers join paths that start with '/' onto the host (MxManager's prefixes); the settings' base_host ends in '/'
        return BuildConfigHelper.baseHost().trimEnd('/')
    }

    override fun logout(): Observable<String> {
        return MainHelper.logout()
    }

    override fun getBundle(): Bundle {
        val extras = Bundle()
        // With no logged-in user, uid is "".
        extras.putString("uid", lastUid)
        extras.putString("appkey", baseAppKey)
        return extras
    }

    override fun getSnHost(): String {
        return BuildConfigHelper.mpmApi()
    }

    override fun getSnImgTextDetailUrl(): String {
        return BuildConfigHelper.serviceImgtextDetailApi()
    }

    companion object {

        @JvmStatic
        fun getInstance(): MxApplication {
            // Throws ClassCastException if the application instance registered with
            // BaseApplication is not an MxApplication.
            return BaseApplication.getInstance() as MxApplication
        }
    }

    private fun getFileServers() {
    }

    override fun getWorkManagerConfiguration(): Configuration {
        // Supplies WorkManager with a configuration that keeps every default setting.
        return Configuration.Builder().build()
    }


}
