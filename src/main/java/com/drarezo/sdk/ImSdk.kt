/*
 * Collects SDK settings through a chained builder, stores the built builder as a global
 * configuration and exposes static login and logout entry points. build() must run before login,
 * config or closeDb, because they read the lateinit builder and would throw an
 * UninitializedPropertyAccessException otherwise. Login checks its input on the calling thread,
 * then on an io thread clears the previous user's state when the account changes and calls the
 * password login, delivering the outcome on the main thread. Logout runs the application logout
 * and then always posts a LogoutEvent and notifies its listener.
 */
package com.drarezo.sdk

import android.content.Context
import com.drarezo.http.error.McHttpException
import com.drarezo.im.core.ImConnect
import com.drarezo.mobile.sdk.R
import com.drarezo.muc.api.MucSdk
import com.drarezo.muc.api.model.LoginInfo
import com.drarezo.muc.api.model.UserInfo
import com.drarezo.notification.V5NotificationHelper
import com.drarezo.util.PushUtil
import com.drarezo.util.ToastUtils
import com.branoro.commonui.CommonApplication
import com.branoro.core.impl.Organization
import com.branoro.map.sdk.event.LogoutEvent
import com.branoro.serviceno.bean.ServiceBean
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

@Deprecated(message = "弃用")
class ImSdk {
    /**
     * Every setter assigns one public var and returns this, so calls can be chained and ended with
     * build(); unset fields keep the defaults declared below.
     */
    class Builder(var context: Context) {

        var host: String = ""
        var debug = true//默认开启debug模式
        var appkey: String = ""
        var msgHost = ""
        var fileHost = ""
        /**
         * Both ports keep these defaults unless msgPort or filePort is called.
         */
        var msgPort = 8152
        var filePort = 6101

        var qqAppid = ""
        var qqAppSecret = ""

        var wxAppid = ""
        var wxAppsecret = ""

        var notificationSmallIcon = 0
        var notificationLargeIcon = 0

        var complainUrl = ""


        fun appkey(appkey: String): Builder {
            this.appkey = appkey
            return this
        }

        /**
         * 自有服务器的host地址
         *
         */
        fun host(host: String): Builder {
            this.host = host
            return this
        }

        /**
         * 默认开启debug
         *
         */
        fun debug(debug: Boolean): Builder {
            this.debug = debug
            return this
        }

        fun msgHost(msgHost: String): Builder {
            this.msgHost = msgHost
            return this
        }

        fun fileHost(fileHost: String): Builder {
            this.fileHost = fileHost
            return this
        }

        fun msgPort(msgPort: Int): Builder {
            this.msgPort = msgPort
            return this
        }

        fun filePort(filePort: Int): Builder {
            this.filePort = filePort
            return this
        }

        /**
         * qq的appid
         */
        fun qqAppid(qqAppid: String): Builder {
            this.qqAppid = qqAppid
            return this
        }

        /**
         * qq的appsecret
         */
        fun qqAppSecret(qqAppSecret: String): Builder {
            this.qqAppSecret = qqAppSecret
            return this
        }

        /**
         * wx的appid
         */
        fun wxAppid(wxAppid: String): Builder {
            this.wxAppid = wxAppid
            return this
        }

        /**
         * wx的appsecret
         */
        fun wxAppsecret(wxAppsecret: String): Builder {
            this.wxAppsecret = wxAppsecret
            return this
        }

        /**
         * 通知栏的 small icon
         * @param res
         */
        fun notificationSmallIcon(res: Int): Builder {
            this.notificationSmallIcon = res
            // The icon reaches the notification helper as soon as this setter runs, not at
            // build(), so it takes effect even if build() is never called.
            V5NotificationHelper.getInstance(context).setNotificationSmallIcon(notificationSmallIcon)
            return this
        }

        fun complainUrl(url: String): Builder {
            this.complainUrl = url
            return this
        }

        fun build() {
            // The builder is stored before initialization runs, so config() already returns it
            // while initAfterConfig executes; a second build() replaces the earlier configuration.
            ImSdk.builder = this
            MxApplication.getInstance()
                    .initAfterConfig(context)
        }
    }

    companion object {
        /**
         * Holds the last built configuration; reading it before any build() throws.
         */
        private lateinit var builder: Builder

        @JvmStatic
        fun context(context: Context): Builder {
            // Each call creates a fresh builder; nothing becomes global until its build() runs.
            return Builder(context)
        }

        @JvmStatic
        fun config(): Builder {
            return builder
        }

        @JvmStatic
        fun curUserInfo(): UserInfo? {
            return MucSdk.curUserInfo()
        }


        @JvmStatic
        fun onDestory(context: Context) {
            PushUtil.destroy(context)
        }

        /**
         * 登录，登录前会检查输入的账号密码是否为空。
         */
        @JvmStatic
        fun login(username: String?, password: String?, listener: LoginListener?) {
            // A null or empty username only shows a toast and returns, so the listener is never
            // called in this case; the same holds for the password below.
            if (username.isNullOrEmpty()) {
                ToastUtils.showShort(builder.context, R.string.p_start_username)
                return
            }
            if (password.isNullOrEmpty()) {
                ToastUtils.showShort(builder.context, R.string.p_start_password)
                return
            }
            Observable
                    .just(builder.context)
                    .doOnNext {
                        // subscribeOn applies to the whole chain, so this cleanup runs on an io
                        // thread and always finishes before the network login starts.
                        closeDb(it, username)
                    }
                    .flatMap {
                        MucSdk.getInstance().pwdLogin(username, password)
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // A response without an exception still reaches onFailed when it reports
                        // failure, carrying the server's own code and message.
                        if (it.isSuccess) {
                            listener?.onSuccess(it.data)
                        } else {
                            listener?.onFailed(it.code, it.msg)
                        }
                    }) {
                        // For example, errorCode 61008 maps to the localized username-error text,
                        // while an unlisted code passes the exception message through, or an empty
                        // string when it is null.
                        if (it is McHttpException) {
                            val errorCode = it.errorCode
                            // 61003: 密码错误, 61008: 账号错误
                            val info = when (errorCode) {
                                61003 -> builder.context.getString(R.string.p_start_password_error)
                                61008 -> builder.context.getString(R.string.p_start_username_error)
                                else -> it.message ?: ""
                            }
                            listener?.onFailed(errorCode, info)
                        } else {
                            // Any other error type is reported with code -1 and a generic
                            // login-error text.
                            listener?.onFailed(-1, builder.context.getString(R.string.p_start_launch_login_error))
                        }
                    }
        }

        /**
         * 用户登出
         */
        @JvmStatic
        fun logout(listener: LogoutListener?) {
            CommonApplication.getApp().logout()
                    .doFinally {
                        EventBus.getDefault().post(LogoutEvent())
                        listener?.onResult()
                    }.subscribe()
        }

        @JvmStatic
        private fun closeDb(context: Context, username: String?) {
            try {
                // If someone is logged in under the same uid as the new username, the method
                // returns early and that user's data is kept, so logging in again as the same
                // account does not wipe local state.
                if (MucSdk.curUserInfo() != null) {
                    if (username == MucSdk.uid()) {
                        return
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Each teardown step has its own try block, so a failure in one is only printed and
            // the remaining steps still run.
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
                // The IM connection is released last, after organization data, service data and
                // stored login info have been cleared.
                ImConnect.getInstance().release()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

    }

    /**
     * 登录监听
     */
    interface LoginListener {

        /**
         * 登录成功后回调
         * @param loginInfo 登录成功后的用户数据
         */
        fun onSuccess(loginInfo: LoginInfo)

        /**
         * 登录失败回调
         * @param errorCode 错误码
         * @param errorMsg 错误信息
         */
        fun onFailed(errorCode: Int, errorMsg: String)
    }

    /**
     * onResult takes no arguments and is called whether the logout succeeds or fails.
     */
    interface LogoutListener {
        fun onResult()
    }

}
