/*
 * Holds the SDK's process-wide setup and its login and logout entry points. A Builder collects
 * hosts, ports, keys and icons, and each setter also copies its value into a companion field.
 * init() publishes the builder, starts MrmSdk with host + mrm_api, finishes application setup and
 * starts logging. config() and appKey() rebuild a builder from the copied fields if none was
 * published yet. login checks its input, clears the previous user's state, runs the MucSdk
 * password login and reports to a LoginListener on the main thread; logout runs the application's
 * logout and then posts LogoutEvent.
 */
package com.drarezo.sdk

import android.content.Context
import com.drarezo.http.error.McHttpException
import com.drarezo.im.core.ImConnect
import com.drarezo.log.MLog
import com.drarezo.mobile.sdk.R
import com.drarezo.mrm.api.MrmSdk
import com.drarezo.muc.api.MucSdk
import com.drarezo.muc.api.model.LoginInfo
import com.drarezo.muc.api.model.UserInfo
import com.drarezo.notification.V5NotificationHelper
import com.drarezo.sinoocean.push.PushRestBean
import com.drarezo.util.ToastUtils
import com.branoro.commonui.CommonApplication
import com.branoro.core.impl.Organization
import com.branoro.map.sdk.event.LogoutEvent
import com.branoro.serviceno.bean.ServiceBean
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class MxManager {

    companion object {
        const val group_bulletin_path = "mxh5/h5-pass-group-notice-mc/"
        const val file_center_path = "mxh5/h5-pass-files-center-mc/"
        const val work_center_identifier = "com.branoro.workCenter"
        const val sticker_api = "/imm-api/api/"

        const val meeting_api = "/mxh5/h5-pass-video-meeting-mc"

        /**
         * These service prefixes start with a slash and are joined straight onto a host, as init
         * does with host + mrm_api: host "api.host" gives "api.host/mrm/v5/app/" (init drops a
         * trailing slash of the host first).
         */
        const val imm_api = "/imm/v5/app/"

        const val imm_reserved_api = "/imm/reserved/app/"

        const val muc_api = "/muc/v5/app/"

        const val contacts_api = "/contacts/v5/app/"

        const val mrm_api = "/mrm/v5/app/"

        const val mpm_api = "/mpm/v5/app/"

        const val im_push_api = "/push/"

        const val mop_api = "/mop/v5/app/"

        const val mam_api = "/mam/v5/app/"

        const val mas_api = "/mas/v5/app/"

        const val mnd_api = "/mnd/v5/app/"

        const val h5_mission = "com.drarezo.mx.coco"
        const val h5_mail = "com.branoro.mission.mail"
        const val h5_calendar = "com.drarezo.portal.calendar"
        const val h5_todo = "com.production.todo"
        const val h5_meeting = "com.drarezo.resourcesMeeting"


        /**
         * Set only by Builder.init(). Reading it before then throws
         * UninitializedPropertyAccessException; config() and appKey() avoid that through
         * checkBuilder, but direct reads of this property do not.
         */
        @JvmStatic
        lateinit var builder: MxManager.Builder


        /**
         * Copies written by the Builder setters as they are called, before init(). They keep the
         * last value set in this process and are what checkBuilder rebuilds from. The port
         * defaults 8152 and 6101 match the Builder's own defaults.
         */
        internal var mNotificationLargeIcon: Int = 0
        internal var mNotificationSmallIcon: Int = 0
        internal var mUseUMeng = false
        internal var mHost: String = ""
        internal var mMsgHost: String = ""
        internal var mFileHost: String = ""
        internal var mDebug: Boolean = true
        internal var mAppkey: String = ""
        internal var mMsgPort = 8152
        internal var mFilePort = 6101
        internal var mQqAppid = ""
        internal var mQqAppSecret = ""
        internal var mWxAppid = ""
        internal var mWxAppsecret = ""
        internal var mComplainUrl = ""
        internal var mMainActivityName = ""
        internal var mOnlineEditPage = ""
        internal var mFlavor = ""
        internal var mPackageName = ""


        const val gaode_key_web = "YOUR_AMAP_WEB_KEY"


        const val im_push_secret = "YOUR_IM_PUSH_SECRET"

        /**
         * Compile-time feature switches, where 1 means on and 0 means off; being const, changing
         * one needs a rebuild.
         */
        const val f_coco = 1//是否公测通道1开 0关闭

        const val f_group_chat_forbidden_words = 0  // 群聊设置敏感词

        const val f_show_merge_language_name = 1  // 列表语言后面 是否显示其他的语言

        const val f_enable_audio_progress = 0       //音频消息进度条

        const val f_shortcut = 1          //快捷方式

        const val f_force_file4 = 1
        const val f_show_non_trace = 0  //是否显示非轨迹考勤
        const val f_use_olive = 1      //是否使用橄榄在线
        const val f_hide_contact_number = 1 // 是否隐藏联系人号码
        const val f_default_hide_app_banner = 0 // 是否默认隐藏大图
        const val f_manager_recall = 0 // 是否管理员撤回

        const val f_speech_to_text = 0 // 语音消息转文字

        /**
         * 自定义app的配置属性
         */
        const val f_use_mailCore = 1 // 是否用mailCore替换javamail

        /**
         * 文件中心
         */
        const val f_app_file_index = 0 // 默认显示应用
        const val f_search_file_by_category = 1 // 文件中心按文件类型搜索

        /**
         * 消息
         */
        const val f_app_vcard = 0//通讯录更改为名片
        const val f_group_app = 1//群应用功能
        const val f_group_mail = 0//群文件邮件到邮件
        const val f_disable_forward_voice = 1//禁止转发语音消息
        const val f_group_type = 1//群聊类型
        const val f_screenshots = 1 //截屏功能
        const val f_message_todo = 1 //消息标记待办功能
        const val f_translate = 1 //翻译功能


        /**
         * 其他功能
         */
        const val f_idm_token = 0//需要IDM单点登录
        const val f_app_brand = 1 //品牌定制
        const val f_sys_share = 0   //系统分享
        const val f_zoom = 0      //是否使用zoom会议
        const val f_meeting = 1      //是否使用会议功能
        const val f_groupchat_mail_replay = 0 //邮件到邮件圈聊，是否回复过接口
        const val f_android_push = 0           // 是否使用原生推送


        const val f_caller_info = 0   // 去电名片
        const val f_support_online_doc = 0   //文档在线编辑
        const val f_disable_coco_group = 1


        /**
         * Each call makes a fresh Builder; nothing becomes shared until init() is called on it.
         */
        @JvmStatic fun context(context: Context): MxManager.Builder {
            return Builder(context)
        }

        /**
         * Never fails on an uninitialised builder, because checkBuilder first builds and
         * initialises one from the saved companion values.
         */
        @JvmStatic fun config(): MxManager.Builder {
            checkBuilder()
            return builder
        }

        @JvmStatic fun curUserInfo(): UserInfo? {
            return MucSdk.curUserInfo()
        }

        @JvmStatic fun appKey(): String {
            checkBuilder()
            return builder.appkey
        }

        /**
         * A null resId returns null without a lookup, and any Throwable from the lookup also
         * yields null, such as Resources.NotFoundException for an unknown id.
         */
        @JvmStatic fun getString(resId: Int?): String? {
            return try {
                resId?.let { MxApplication.getInstance().getString(it) }
            } catch (e: Throwable) {
                null
            }
        }

        /**
         * When the username or password is null or empty, a toast is shown and the method returns
         * without calling the listener, so callers get neither onSuccess nor onFailed in that
         * case.
         */
        @JvmStatic fun login(username: String?, password: String?, listener: LoginListener?) {

            if (username.isNullOrEmpty()) {
                ToastUtils.showShort(config().context, R.string.p_start_username)
                return
            }
            if (password.isNullOrEmpty()) {
                ToastUtils.showShort(config().context, R.string.p_start_password)
                return
            }
            // Because of subscribeOn(io), closeDb and the push cleanup in doOnNext run on a
            // background thread before pwdLogin is requested; observeOn delivers the result and
            // any error to the listener on the main thread.
            Observable.just(MxManager.config().context)
                .doOnNext {
                    closeDb(it, username)
                    PushRestBean.getInstance().cleanInfo()
                }
                .flatMap {
                    return@flatMap MucSdk.getInstance().pwdLogin(username, password) // MucSdk 登录
                }
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    if (result.isSuccess) {
                        // A successful result's data is cast directly to LoginInfo.
                        listener?.onSuccess(result.data as LoginInfo)
                    } else {
                        listener?.onFailed(result.code, result.msg)
                    }

                }, { throwable ->
                    if (throwable is McHttpException) {
                        // Two server codes are turned into localized text: 61003 gives the
                        // password-error string and 61008 the username-error string. Any other
                        // McHttpException keeps its code and message, with "" if the message is
                        // null. Any other Throwable is reported as code -1 with a generic
                        // login-error string.
                        when (throwable.errorCode) {
                            61003 -> listener?.onFailed(
                                61003,
                                config().context.getString(R.string.p_start_password_error)
                            )
                            61008 -> listener?.onFailed(
                                61008,
                                config().context.getString(R.string.p_start_username_error)
                            )
                            else -> listener?.onFailed(
                                throwable.errorCode,
                                throwable.message ?: ""
                            )
                        }
                    } else {
                        listener?.onFailed(
                            -1,
                            config().context.getString(R.string.p_start_launch_login_error)
                        )
                    }
                })
        }


        /**
         * doFinally runs after the logout completes, fails or is disposed, so LogoutEvent is
         * posted and onResult is called in every case.
         */
        @JvmStatic fun logout(listener: LogoutListener?) {
            CommonApplication.getApp()
                .logout()
                .doFinally {
                    EventBus.getDefault().post(LogoutEvent())
                    listener?.onResult()
                }
                .subscribe()
        }

        /**
         * Runs before every login attempt. The early return keeps local data when the uid being
         * logged in equals the current one: with current uid "a", logging in as "a" clears
         * nothing, while logging in as "b" clears. Each cleanup step has its own try, so a failure
         * in one still lets the next run. The order is: organization redirect, service logout,
         * clearing the MUC login info, and finally releasing the IM connection.
         */
        @JvmStatic
        private fun closeDb(context:Context,username: String?) {
            // 同一用户已登录时不清理
            if (MucSdk.curUserInfo() != null && username == MucSdk.uid())
                return
            try {
                Organization.getInstance(context).redirect()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            try {
                ServiceBean.doLogout()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            try {
                MucSdk.clearLoginInfo()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            try {
                ImConnect.getInstance().release()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // builder 未初始化时用保存的配置重新初始化
        private fun checkBuilder() {
            // Restores only the app key, the hosts, the ports, debug, complainUrl and useUMeng. QQ
            // and WeChat ids, icons and mainActivityName return to the Builder defaults in a
            // builder rebuilt this way.
            if (!::builder.isInitialized) {
                context(MxApplication.getInstance()).appKey(mAppkey).host(mHost).msgHost(mMsgHost)
                    .msgPort(mMsgPort).fileHost(mFileHost).filePort(mFilePort)
                    .debug(mDebug).complainUrl(mComplainUrl).useUMeng(mUseUMeng).init()
            }
        }

        @JvmStatic fun onDestory(context: Context) {
        }


    }

    interface LoginListener {
        fun onSuccess(loginInfo: LoginInfo)
        fun onFailed(errorCode: Int, errorMsg: String)
    }

    interface LogoutListener {
        fun onResult()
    }

    /**
     * Setters return this so calls can be chained, and settings take effect for the SDK only once
     * init() runs, except for the notification small icon.
     */
    class Builder {
        var context: Context
        var host: String
        var debug: Boolean
        internal var appkey: String = ""
        internal var msgHost: String = ""
        internal var fileHost: String = ""
        /**
         * These defaults equal the companion ones, so a rebuilt builder and a fresh one agree on
         * ports.
         */
        internal var msgPort: Int = 8152
        internal var filePort: Int = 6101
        internal var qqAppid: String = ""
        internal var qqAppSecret: String = ""
        internal var wxAppid: String = ""
        internal var wxAppsecret: String = ""
        internal var notificationSmallIcon: Int = 0
        internal var notificationLargeIcon: Int = 0
        internal var complainUrl: String = ""
        var useUMeng = false
        var mainActivityName: String = ""
        var onlineEditPage: String = ""
        internal var flavor: String = ""
        internal var packageName: String = ""

        /**
         * host starts empty and debug starts true, so skipping host() before init() gives MrmSdk
         * the bare mrm_api path.
         */
        constructor(context: Context) {
            this.context = context
            this.host = ""
            this.debug = true
        }

        /**
         * Every setter writes both the builder field and its companion copy, so checkBuilder can
         * later restore the value even if this builder never reaches init().
         */
        fun appKey(appKey: String): MxManager.Builder {
            this.appkey = appKey
            mAppkey = appkey
            return this
        }

        fun host(host: String): MxManager.Builder {
            this.host = host
            mHost = host
            return this
        }

        fun debug(debug: Boolean): MxManager.Builder {
            this.debug = debug
            mDebug = debug
            return this
        }

        fun msgHost(msgHost: String): MxManager.Builder {
            this.msgHost = msgHost
            mMsgHost = msgHost
            return this
        }

        fun fileHost(fileHost: String): MxManager.Builder {
            this.fileHost = fileHost
            mFileHost = fileHost
            return this
        }

        fun msgPort(msgPort: Int): MxManager.Builder {
            this.msgPort = msgPort
            mMsgPort = msgPort
            return this
        }

        fun filePort(filePort: Int): MxManager.Builder {
            this.filePort = filePort
            mFilePort = filePort
            return this
        }

        fun qqAppid(qqAppid: String): MxManager.Builder {
            this.qqAppid = qqAppid
            mQqAppid = qqAppid
            return this
        }

        fun qqAppSecret(qqAppSecret: String): MxManager.Builder {
            this.qqAppSecret = qqAppSecret
            mQqAppSecret = qqAppSecret
            return this
        }

        fun wxAppid(wxAppid: String): MxManager.Builder {
            this.wxAppid = wxAppid
            mWxAppid = wxAppid
            return this
        }

        fun wxAppsecret(wxAppsecret: String): MxManager.Builder {
            this.wxAppsecret = wxAppsecret
            mWxAppsecret = wxAppsecret
            return this
        }

        /**
         * Unlike the other setters, this one also pushes the icon to V5NotificationHelper
         * immediately, using the builder's context.
         */
        fun notificationSmallIcon(res: Int): MxManager.Builder {
            this.notificationSmallIcon = res
            mNotificationSmallIcon = notificationSmallIcon
            V5NotificationHelper.getInstance(context).setNotificationSmallIcon(res)
            return this
        }

        fun notificationLargeIcon(res: Int): MxManager.Builder {
            this.notificationLargeIcon = res
            mNotificationLargeIcon = notificationLargeIcon
            return this
        }

        fun complainUrl(url: String): MxManager.Builder {
            this.complainUrl = url
            mComplainUrl = complainUrl
            return this
        }

        fun useUMeng(enable: Boolean): MxManager.Builder {
            this.useUMeng = enable
            mUseUMeng = enable
            return this
        }

        fun mainActivityName(name: String): MxManager.Builder {
            this.mainActivityName = name
            mMainActivityName = name
            return this
        }

        /**
         * The builder is published first, so any config() call made during the rest of init finds
         * it initialised instead of making checkBuilder build and initialise a second one.
         */
        fun init() {
            builder = this
            packageName = context.packageName
            // Every dot in the package name becomes an underscore, so "com.a.b" gives "com_a_b".
            flavor = packageName.replace(".", "_")

            // MrmSdk gets host joined with the MRM prefix as its base, so host must be set before
            // init(). A host given with its trailing slash (as GroupBulletin joins it) loses it here.
            MrmSdk.getInstance().init(this.context, this.host.trimEnd('/') + mrm_api)

            MxApplication.getInstance().initAfterConfig(this.context)
            // Logging is started last, with the debug setting this builder ends up with.
            MLog.init(context, this.debug)
        }
    }

}
