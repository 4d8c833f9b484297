/*
 * Acts as the app's entry activity: it checks the network and the share limits, makes sure the
 * user is logged in, then routes the incoming intent to one of four handlers (notification click,
 * desktop shortcut, system share, or external scheme/app link) and otherwise just finishes. Login
 * comes either from autoLogin, through the MucAuthListener callbacks registered in onCreate, or
 * from LoginActivity through onActivityResult, and both paths converge on launch. Scheme and push
 * handling consult a companion-level LaunchInterceptor list in order until one returns true.
 * DefaultFilter sits last and always returns true, so it acts as the fallback.
 */
package com.drarezo.start.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.drarezo.base.AppManager
import com.drarezo.base.LifecycleActivity
import com.drarezo.datatrace.TraceReport
import com.drarezo.http.error.McHttpException
import com.drarezo.http.result.Result
import com.drarezo.http.rx.McObserver
import com.drarezo.im.api.manager.AndroidManager
import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.type.MessageType
import com.drarezo.log.MLog
import com.drarezo.main.activity.MainActivity
import com.drarezo.mobile.sdk.R
import com.drarezo.muc.api.MucSdk
import com.drarezo.muc.api.callback.MucAuthListener
import com.drarezo.muc.api.model.LoginInfo
import com.drarezo.sdk.MxManager
import com.drarezo.start.bean.ShortcutHelper
import com.drarezo.util.BuildConfigHelper
import com.drarezo.util.ToastUtils
import com.branoro.bean.ErrorTipBean
import com.branoro.bean.ServiceNoBean
import com.branoro.commonui.type.From
import com.branoro.commonui.type.UserAgentType
import com.branoro.commonui.util.WebHelper
import com.branoro.serviceno.bean.ServiceBean
import com.branoro.utils.AppUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * App入口，启动页管理
 * 对scheme识别，SysShare的处理
 */
class McLaunchActivity : LifecycleActivity(), MucAuthListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is registered before any login starts, so onLoginSuccess and onLoginFail
        // can reach this instance.
        MucSdk.regAuthCallback(this, lifecycle)
        if (!AndroidManager.get().networkAvailable()) {
            ToastUtils.showShort(this, R.string.p_start_launch_netword_error)
            finish()
            return
        }
        // Share limits are checked before logging in, so an oversized share is rejected without
        // going through login.
        if (!checkSystemShare()) {
            finish()
            return
        }
        if (MucSdk.canLogin()) {
            autoLogin()
        } else {
            // The result comes back in onActivityResult under REQUEST_LOGIN.
            startActivityForResult(LoginActivity.intent(this)
                .removeFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .get(), REQUEST_LOGIN)
        }
    }

    private fun autoLogin() {

        // When MainActivity is not in the stack, this branch does not call launch directly;
        // onLoginSuccess calls it. When MainActivity is present, routing starts immediately.
        if (!isAppAlive()) {
            MucSdk.getInstance().autoLogin()
                .subscribeOn(AppUtil.appPool())
                .subscribe()
        } else {
            launch()
        }
    }

    /**校验逻辑**/
    private fun launch() {
        // The order matters: a push intent that also carries a MIME type is treated as a push, and
        // a shortcut intent with a type is treated as a shortcut.
        if (fromActionPush()) {
            handleNotificationClick()
        } else if (fromShortcut()) {
            ShortcutHelper.start(this, intent)
        } else if (fromSysShare()) {
            runOnUiThread(LaunchRunnable(this))
        } else if (fromPlatformApi()) {
            intent.data?.let { uri ->
                interceptors.forEach { interceptor ->
                    if (interceptor.schemeFilter(context.applicationContext, uri)) {
                        return@let
                    }
                }
            }
            finish()

        } else {
            finish()
        }
    }

    /**
     * 校验系统分享的文件数量
     */
    private fun checkSystemShare(): Boolean {
        // Images may be shared up to 9 at a time, and any other type only one at a time. For
        // example, 10 items of "image/jpeg" returns false, 2 items of "application/pdf" returns
        // false, and 9 images passes. A missing or empty stream list also passes.
        intent?.type?.let { type ->
            intent?.let{
                if (it.extras?.containsKey(Intent.EXTRA_STREAM) == true) {
                    val list = intent.getParcelableArrayListExtra<Parcelable>(Intent.EXTRA_STREAM)
                    if (list.isNullOrEmpty()) return@let
                    if (type.startsWith("image", true) && list.size > 9) {
                        ToastUtils.showShort(this, R.string.p_start_image_share_limit_msg)
                        return false
                    } else if (list.size > 1 && !type.startsWith("image", true)) {
                        ToastUtils.showShort(this, R.string.p_start_multi_file_share_limit_msg)
                        return false
                    }
                }


            }
        }
        return true
    }

    /**
     * 是否来自 桌面Quick Action快捷方式
     */
    private fun fromShortcut(): Boolean {
        return intent?.extras?.containsKey("identifier") == true
    }

    /**来自系统分享**/
    private fun fromSysShare(): Boolean {
        // Any non-empty MIME type counts as a system share.
        return intent?.type?.isNotEmpty() == true
    }

    /**来自通知栏点击**/
    private fun fromActionPush(): Boolean {
        return intent.action == ACTION_PUSH
    }

    private fun handleNotificationClick() {
        when {
            // A string "extras" payload goes to the push handler, and a serialized "msg" goes to
            // the local notification handler; anything else opens the main tab.
            intent.hasExtra("extras") -> handlePush()
            intent.hasExtra("msg") -> localNotification()
            else -> {
                toMainActivity(context, 0)
                finish()
            }
        }
    }

    private fun handlePush() {
        TraceReport.report("push_click", null)
        val extras = intent.getStringExtra("extras")
        MLog.v("McLaunch:$extras")
        // An empty bundle or a literal "{}" payload carries no routing data, so the user lands on
        // the main tab.
        if ((intent.extras?.size() ?: 0) == 0 || "{}" == extras) {
            toMainActivity(context, 0)
            finish()
            return
        }
        var pushData: JsonObject? = null
        // When "extras" is empty or not a string, the push data is rebuilt from the bundle itself.
        // Only String, numeric and Boolean values are copied; other value types are dropped.
        if (extras.isNullOrEmpty()) {
            pushData = JsonObject()
            for (key: String? in intent.extras!!.keySet()) {
                when (val v = intent.extras!!.get(key)) {
                    is String -> {
                        pushData.addProperty(key, v)
                    }
                    is Int, is Double, is Float, is Long, is Short -> {
                        pushData.addProperty(key, v as Number)
                    }
                    is Boolean -> {
                        pushData.addProperty(key, v)
                    }
                }
            }
        } else {
            val parser = JsonParser()
            var je: JsonElement = parser.parse(extras)
            // This handles double-encoded JSON: a quoted string whose content is itself JSON is
            // parsed a second time, so an object wrapped in quotes still yields a JsonObject.
            if (je.isJsonPrimitive && je.asJsonPrimitive.isString) {
                je = parser.parse(je.asJsonPrimitive.asString)
            }
            if (!je.isJsonObject) {
                toMainActivity(context, 0)
                finish()
                return
            }
            pushData = je.asJsonObject
        }

        // msgType may be null when "msgtype" is absent, and it is passed to the interceptors as it
        // is.
        val msgType = pushData!!.getAsJsonPrimitive("msgtype")?.asString
        interceptors.forEach {
            if (it.onClickPush(this, msgType, pushData!!)) return
        }
    }

    private fun localNotification() {
        try {
            val serializableExtra =
                intent.getSerializableExtra("msg") as IMMessage?
            if (serializableExtra != null) {
                MLog.v(serializableExtra)
                when (serializableExtra.messageSubType) {
                    MessageType.SubType.MESSAGE_SERVICE_NO -> {
                        // For a service-number message, when MainActivity is not running, it is
                        // started first without the lock check, so the service page opens on top
                        // of it.
                        if (!isAppAlive()) {
                            toMainActivity(context, 0, false)
                            finish()
                        }
                        ServiceNoBean.openServicePush(serializableExtra)
                        finish()
                        return
                    }
                    else -> {
                    }
                }
                toMainActivity(context, 0)
                finish()
            }
        }catch (throwable: Throwable){
            MLog.e(throwable)
            toMainActivity(context, 0)
            finish()
        }
        // This also runs when "msg" is null, so the activity never lingers.
        finish()
    }

    /**来自 scheme 或 app link 的外部打开**/
    private fun fromPlatformApi(): Boolean {
        val data = intent.data
        // A match is either the configured custom scheme, or an http/https scheme
        // (case-insensitive) whose host equals the configured app-link host.
        if (data?.scheme == getString(R.string.url_scheme)) {
            return true
        }
        if (data?.scheme?.startsWith("http", true) == true
            && data.host == getString(R.string.app_link_host)
        ) {
            return true
        }
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the login request is handled here: on success routing proceeds, and on any other
        // result the activity closes.
        when (requestCode) {
            REQUEST_LOGIN -> {
                if (resultCode == Activity.RESULT_OK) {
                    launch()
                } else {
                    finish()
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onLoginSuccess(loginInfo: LoginInfo) {
        launch()
    }

    override fun onLoginFail(throwable: Throwable) {
        var msg = getString(R.string.p_start_launch_login_error)
        // For server errors, the error code selects a specific message, and the generic
        // login-failure text is the fallback.
        if (throwable is McHttpException) {
            msg = ErrorTipBean.getErrorMsg(
                this,
                throwable.errorCode.toString(),
                msg
            )
        }
        ToastUtils.showShort(baseContext, msg)
        finish()
    }

    override fun onLogout() {
    }

    companion object {
        /**
         * The action name is built from the configured package name plus ".push" and must match
         * the action on notification intents.
         */
        private var ACTION_PUSH = "${MxManager.config().packageName}.push"
        private const val ACTION_OPEN_MODULE = "openAppModules"
        private const val CMAP = "CMAP"
        private const val PLATFORM_API = "platformapi"
        private const val REQUEST_LOGIN = 1

        /**
         * This list is shared by every instance for the life of the process, and DefaultFilter is
         * always present at the end.
         */
        private val interceptors = arrayListOf<LaunchInterceptor>(DefaultFilter())

        @JvmStatic
        fun addInterceptor(interceptor: LaunchInterceptor) {
            // Inserting at index 0 makes the most recently added interceptor run first, ahead of
            // DefaultFilter.
            interceptors.add(0, interceptor)
        }

        @JvmStatic
        fun isAppAlive(): Boolean {
            // The app counts as alive only when a MainActivity is somewhere in the activity stack.
            AppManager.getActivityStack().forEach {
                if (it is MainActivity) return true
            }
            return false
        }

        @JvmStatic
        @JvmOverloads
        fun toMainActivity(
            context: Context,
            tabPosition: Int,
            checkLock: Boolean = true
        ) {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("tabPosition", tabPosition)
            // Starting an activity from a non-Activity context requires NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("checkLock", checkLock)
            context.startActivity(intent)
        }
    }

    class DefaultFilter : LaunchInterceptor {
        override fun schemeFilter(context: Context, uri: Uri): Boolean {
            // The URI matches when either the host or the first path segment is CMAP or
            // platformapi. For example, <url_scheme>://CMAP/openAppModules opens the full URI in
            // the web container, while <url_scheme>://CMAP/other, or a URI that does not match,
            // opens the main tab.
            if (uri.host == CMAP || uri.host == PLATFORM_API || uri.pathSegments.getOrNull(0) == CMAP || uri.pathSegments.getOrNull(
                    0
                ) == PLATFORM_API
            ) {
                when (uri.lastPathSegment) {
                    ACTION_OPEN_MODULE -> {
                        WebHelper.Builder(context, Intent().also {
                            it.putExtra(
                                "checkLock",
                                true
                            )
                            if (context !is Activity) {
                                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                        })
                            .from(From.WEB)
                            .url(uri.toString())
                            .userAgent(UserAgentType.LINK)
                            .start()
                    }
                    else -> {
                        toMainActivity(context, 0)
                    }
                }
            } else {
                toMainActivity(context, 0)
            }
            // Returning true unconditionally ends the interceptor chain here.
            return true
        }

        override fun onClickPush(
            context: Activity,
            msgType: String?,
            extras: JsonObject
        ): Boolean {
            val msgId = extras.getAsJsonPrimitive("msgid")?.asString

            val hashMap = HashMap<String, String?>()
            hashMap["messageId"] = msgId
            // For "mpm" pushes, the full message is fetched by its msgid from the message-center
            // endpoint before it is opened; every other type opens the main tab.
            if (msgType == "mpm") {
                ServiceBean.getInstance().snRestClient
                    .queryFromUrl(
                        BuildConfigHelper.baseHost() + "/mc/v5/app/messagecenter/getMessage",
                        hashMap
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : McObserver<Result<JsonElement>>(context) {
                        override fun onSuccess(result: Result<JsonElement>) {
                            // The response's data is expected to be an object whose "msg" field
                            // deserializes into an IMMessage.
                            val msg =
                                (result.data as JsonObject)["msg"]
                            val message =
                                Gson().fromJson<IMMessage>(msg, IMMessage::class.java)
                            if (!isAppAlive()) {
                                toMainActivity(context, 0, false)
                            }
                            ServiceNoBean.openServicePush(message)
                            context.finish()
                        }

                        override fun onFailed(throwable: Throwable) {
                            MLog.e(throwable)
                            toMainActivity(context, 0)
                            context.finish()
                        }
                    })
            } else {
                toMainActivity(context, 0)
                context.finish()
            }
            // This returns true even while the request is still pending; the activity finishes
            // later, inside the observer callbacks.
            return true
        }
    }


    /**
     * Returning true from either method consumes the event and stops the chain; returning false
     * passes it to the next interceptor.
     */
    interface LaunchInterceptor {
        fun schemeFilter(context: Context, uri: Uri): Boolean
        fun onClickPush(context: Activity, msgType: String?, extras: JsonObject): Boolean

    }

}
