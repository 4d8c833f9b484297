/*
 * Handles what the app does after login and when the session is lost. One shared instance
 * registers itself on EventBus when it is built. It reacts to sticky login events by checking the
 * server for a pending data wipe on the main screen. Static functions in the companion react to IM
 * status codes, MUC login failures and kicks. The failure paths first run logout() off the main
 * thread. Only in doFinally, back on the main thread, do they hide tips, notify and show a dialog,
 * so the UI step runs whether teardown succeeds or throws.
 */
package com.drarezo.main

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.provider.Settings

import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.FragmentActivity

import com.drarezo.appbrand.ipc.AppBrandPreloadReceiver
import com.drarezo.aop.AOPPoint
import com.drarezo.base.AppManager
import com.drarezo.base.BaseActivity
import com.drarezo.base.BaseApplication
import com.drarezo.http.result.Result
import com.drarezo.http.rx.McObserver
import com.drarezo.im.api.MIMClient
import com.drarezo.im.api.type.StatusCode
import com.drarezo.log.MLog
import com.drarezo.main.activity.MainActivity
import com.drarezo.main.event.MucFailedEvent
import com.drarezo.mam.MamSdk
import com.drarezo.mobile.sdk.R
import com.drarezo.muc.api.MucSdk
import com.drarezo.muc.api.model.LoginInfo
import com.drarezo.notification.V5NotificationHelper
import com.drarezo.sdk.MxApplication
import com.drarezo.session.bean.GroupMarkHelper
import com.drarezo.sinoocean.RNConstants
import com.drarezo.sinoocean.YYAppManager
import com.drarezo.sinoocean.event.RNJsEmitEvent
import com.drarezo.start.activity.KickActivity
import com.drarezo.start.activity.LoginActivity
import com.drarezo.start.activity.LogoutActivity
import com.drarezo.start.activity.LogoutDialog
import com.drarezo.util.BuildConfigHelper
import com.drarezo.util.DeviceUtils
import com.drarezo.util.PushUtil
import com.drarezo.util.ToastUtils
import com.branoro.bean.ChatBean
import com.branoro.bean.ConfigBean
import com.branoro.bean.ErrorTipBean
import com.branoro.bean.SettingBean
import com.branoro.events.AidlLoginFailedEvent
import com.branoro.events.McLoginEvent
import com.branoro.fragment.McDialogFragment
import com.branoro.map.sdk.rest.result.DataEraseInfo
import com.branoro.utils.AppUtil

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlin.jvm.JvmStatic

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * getInstance always passes the application context here, so the singleton never holds an
 * Activity.
 */
class MainHelper(var context: Context) {
    private var isUpdateDialogShow = false

    /**
     * Because the subscription is sticky, an McLoginEvent posted before init registers this object
     * is still delivered on registration. Priority 6 orders this handler against other subscribers
     * of the same event on the main thread.
     */
    @Subscribe(priority = 6, sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: McLoginEvent) {
        val activity = AppManager.getCurrentActivity()
        // The wipe check and the group-type caching run only when MainActivity is the current
        // activity. Otherwise the event is just logged.
        if (activity is MainActivity) {
            val tempActivity = activity as BaseActivity<MxApplication>
            checkForDataErase(tempActivity)
            if (BuildConfigHelper.fGroupType()) {
                GroupMarkHelper.cacheGroupTypeList(tempActivity).subscribe()
            }
        }
        MLog.d("MainHelper McLoginEvent success: " + event.isSuccess)
    }

    private fun checkSettingFirstTime(activity: Activity) {
        val context: Context = activity
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()
                && !ConfigBean.getInstance().getBoolean("user_show_notification_disable_tips")) {
            // The flag is saved before the dialog is shown, so the prompt appears at most once
            // even if the user cancels it.
            ConfigBean.getInstance().config("user_show_notification_disable_tips", true)
            AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle(android.R.string.dialog_alert_title)
                    .setMessage(R.string.mc_show_notification_disable_tips)
                    .setPositiveButton(R.string.go_setting) { _: DialogInterface?, _: Int ->
                        // 跳转到应用设置页
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.packageName, null))
                        activity.startActivity(intent)
                    }
                    .setNegativeButton(android.R.string.cancel) { _: DialogInterface?, _: Int -> }
                    .show()
        }
    }

    /**
     * Sends the device's Android ID and the MUC app key to the MAM server. The call runs on the io
     * scheduler and delivers on the main thread. bindToLifecycle drops the result once the
     * activity's lifecycle ends. Failures are silently ignored.
     */
    private fun checkForDataErase(activity: BaseActivity<MxApplication>) {
        MamSdk.restClient().waitingExecute(DeviceUtils.getAndroidID(context), MucSdk.appKey())
                .subscribeOn(Schedulers.io())
                .compose(activity.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : McObserver<Result<List<DataEraseInfo>>>(activity) {
                    override fun onSuccess(result: Result<List<DataEraseInfo>>) {
                        if (result.data != null) {
                            // A null or empty list means no wipe is pending, and nothing happens.
                            if (!result.data.isEmpty()) {
                                // Only the first entry's id is kept. For example, entries [a, b]
                                // store "a" under "DataErase". apply() writes asynchronously, and
                                // then LogoutActivity is started.
                                PreferenceManager.getDefaultSharedPreferences(activity).edit()
                                        .putString("DataErase", result.data[0].id)
                                        .apply()
                                val intent = Intent(activity, LogoutActivity::class.java)
                                activity.startActivity(intent)
                            }
                        }
                    }

                    override fun onFailed(throwable: Throwable) {}
                })
    }

    /**
     * The message is carried in the arguments Bundle, so the fragment can be rebuilt by the system
     * without a constructor argument.
     */
    class LoginFailedDialog : McDialogFragment() {
        companion object {
            private const val EXTRA_MSG = "msg"

            @JvmStatic
            fun newInstance(msg: String): LoginFailedDialog {
                val fragment = LoginFailedDialog()
                val args = Bundle()
                args.putString(EXTRA_MSG, msg)
                fragment.arguments = args
                return fragment
            }
        }

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val msg = requireArguments().getString(EXTRA_MSG)
            return AlertDialog.Builder(requireContext())
                    .setMessage(msg)
                    .setPositiveButton(R.string.reconnect) { _: DialogInterface?, _: Int ->
                        MucSdk.getInstance()
                                .autoLogin()
                                .subscribeOn(Schedulers.io())
                                .subscribe(object : Consumer<Result<LoginInfo?>?> {
                                    override fun accept(loginInfoResult: Result<LoginInfo?>?) {}
                                })
                    }
                    .setNegativeButton(android.R.string.cancel) { _: DialogInterface?, _: Int -> }
                    .create()
        }
    }

    /**
     * 弹框，用于提示被踢下线
     */
    class KickedDialog : McDialogFragment {
        private lateinit var mContext: Context
        private lateinit var tips: String

        constructor() { // System MUST do it because of NO args to instance this fragment
        }

        /**
         * mContext and tips are set only through this constructor, which also keeps tips in the
         * arguments. onCreateDialog reads the arguments and the fragment's own context.
         */
        constructor(c: Context, t: String) : super() {
            mContext = c
            tips = t
            arguments = Bundle().apply { putString("tips", t) }
        }

        /**
         * The dialog cannot be cancelled, so the user must press OK. OK posts an RNJsEmitEvent
         * whose JSON has actionName "imKickOut" and the empty RN data constant, which tells the
         * React Native side about the kick.
         */
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
                .setMessage(requireArguments().getString("tips"))
                .setPositiveButton(android.R.string.ok) { _: DialogInterface?, _: Int ->
                    val json = JSONObject()
                    //通知 RN 用户被踢下线
                    try {
                        json.put("actionName", "imKickOut")
                        json.put("data", RNConstants.RN_EMIT_EMPTY_DATA)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    EventBus.getDefault().post(RNJsEmitEvent(json))
                    LoginActivity.intent(requireContext())
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .start()
                }
                .setCancelable(false)
                .create()

    }

    companion object {
      private const val KEY_UPDATE_TIMESTAMP = "updateDialogTimestamp"

      /**
       * Volatile together with the double check below makes the first null check lock-free once
       * the instance exists. The second check inside the lock stops two threads from each
       * building, and so each registering, a MainHelper.
       */
      @Volatile
      private var instance: MainHelper? = null

      @JvmStatic
      fun getInstance(context: Context): MainHelper {
          if (instance == null) {
              synchronized(MainHelper::class) {
                  if (instance == null) {
                      instance = MainHelper(context.applicationContext)
                  }
              }
          }
          return instance!!
      }

      /**
       * 在登录成功之后需要更新部分内容
       * @param application [MxApplication]
       * @param statusCode  [StatusCode]
       */
      @JvmStatic
      fun onImResult(application: MxApplication, statusCode: StatusCode) {
          val baseContext = application.baseContext
          when (statusCode) {
              StatusCode.LOGIN_SUCCESS -> {
                  SettingBean.getInstance().reloadClientCache()
                  ChatBean.init()
                  PushUtil.register(baseContext)
              }
              StatusCode.DISCONNECT -> PushUtil.unregister(baseContext)
              // An invalid token triggers a silent autoLogin on the io scheduler. Any other login
              // failure only shows a toast with the mapped error text.
              StatusCode.LOGIN_FAILED -> if (statusCode.isInvalidToken) {
                  MucSdk.getInstance()
                          .autoLogin()
                          .subscribeOn(Schedulers.io())
                          .subscribe()
              } else {
                  val context: Context = application
                  ToastUtils.showShort(context, ErrorTipBean.getErrMsg(context, statusCode))
              }
              StatusCode.KICKED -> {
                  MLog.d("onImResult kicked")
                  // All other activities are finished first. The dialog is then shown on the main
                  // screen if it is current; when no screen is left (a kick on the lock or login
                  // screens finishes them all), KickActivity logs out, shows the reason and opens
                  // the login screen.
                  YYAppManager.finishOtherActivity(baseContext)
                  val current = YYAppManager.getCurrentActivity()
                  if (current is FragmentActivity) {
                      showKickedDialog(current, statusCode)
                  } else {
                      application.startActivity(Intent(application, KickActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                  }
              }
              else -> {
                  MLog.d("onImResult {$statusCode}")
              }
          }
      }

      @JvmStatic
      fun mucLoginFailed(baseActivity: BaseActivity<MxApplication>, event: MucFailedEvent) {
          // The sticky event is removed first, so later registrations do not receive and handle
          // the same failure again.
          EventBus.getDefault().removeStickyEvent(event)

          EventBus.getDefault().post(AidlLoginFailedEvent())
          // logout() delivers on the main thread, so the doFinally block can touch views. It runs
          // after either completion or an error.
          logout()
                  .doFinally {
                      baseActivity.hideTipsDialog()
                      val errorMsg = ErrorTipBean.getErrorMsg(BaseApplication.getInstance(), event.code, event.msg)
                      // The system notification is added only when the app is in the background.
                      // The app always returns to MainActivity and then shows LogoutDialog with
                      // the same message.
                      if (BaseApplication.getInstance().isAppBackground()) {
                          V5NotificationHelper.getInstance(baseActivity).notify(baseActivity.getString(android.R.string.dialog_alert_title), errorMsg)
                      }
                      AppManager.goBackToActivity(MainActivity::class.java)
                      val fm = baseActivity.supportFragmentManager
                      LogoutDialog.showDialog(fm, errorMsg, false)
                  }
                  .subscribe()
      }

      @JvmStatic
      fun showFailedDialog(baseActivity: BaseActivity<MxApplication>, statusCode: StatusCode) {
          baseActivity.hideTipsDialog()
          val msg = ErrorTipBean.getErrMsg(baseActivity, statusCode)
          AppManager.goBackToActivity(MainActivity::class.java)
          val fragment = LoginFailedDialog.newInstance(msg)
          fragment.isCancelable = false
          fragment.show(baseActivity.supportFragmentManager)
      }

      /**
       * 退出登录
       */
      @JvmStatic
      fun logout(): Observable<String> {
          MLog.i("logout")
          return Observable.fromCallable {
              MIMClient.disconnect()
              if (MucSdk.canLogin()) {
                  try {
                      MucSdk.getInstance().logout()
                      AOPPoint.loginOut()
                  } catch (e: Exception) {
                      MLog.e(e)
                  }
              }
              GroupMarkHelper.release()
              ""
          }
                  .subscribeOn(AppUtil.appPool())
                  .observeOn(AndroidSchedulers.mainThread())
                  .doOnError { MLog.e(it) }
      }


      @JvmStatic
      fun goToMainActivity(activity: BaseActivity<*>) {
          // goToMainActivity and kickToMainActivity both reduce to finishing every activity except
          // the one YYAppManager keeps.
          YYAppManager.finishOtherActivity(activity)
      }

      @JvmStatic
      fun restartMainActivity(activity: BaseActivity<*>, action: Boolean) {
      }

      @JvmStatic
      fun kickToMainActivity(context: Context) {
          YYAppManager.finishOtherActivity(context)
      }

      /**
       * After logout, applet processes are asked to exit. A notification is then always posted,
       * unlike in mucLoginFailed, where it is posted only in the background. Finally the
       * KickedDialog is shown with the mapped status message.
       */
      fun showKickedDialog(baseActivity: FragmentActivity, statusCode: StatusCode) {
          logout()
                  .doFinally {
                      //注销所有小程序进程
                      AppBrandPreloadReceiver.requestExitTask(baseActivity)
                      val msg = ErrorTipBean.getErrMsg(baseActivity, statusCode)
                      V5NotificationHelper.getInstance(baseActivity).notify(baseActivity.getString(android.R.string.dialog_alert_title), msg)
                      KickedDialog(baseActivity, msg).apply { isCancelable = false }.show(baseActivity.supportFragmentManager)
                  }
                  .subscribe()
      }

  }

    /**
     * Registration happens once per instance. With getInstance, that means once per process, and
     * it is what makes the sticky McLoginEvent handler receive events.
     */
    init {
        EventBus.getDefault().register(this)
    }
}
