/*
 * Drives the float button's visibility in the app brand process from activity and app lifecycle
 * events, sending hide or show requests through AppBrandPreloadReceiver. Building an instance is
 * enough to register it with the application for both kinds of callback; only pause, resume and
 * background do anything.
 */
package com.drarezo.appbrand

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.drarezo.appbrand.ipc.AppBrandPreloadReceiver
import com.drarezo.base.AppManager
import com.drarezo.base.BaseApplication
import com.drarezo.lifecycle.McAppCallbacks
import com.drarezo.start.bean.LockBean

/**
 * 轻应用远程进程的 Activity 生命周期监听
 */
class AppBrandRemoteLifecycleCallbacks(val context: BaseApplication) : Application.ActivityLifecycleCallbacks, McAppCallbacks {

    init {
        context.registerActivityLifecycleCallbacks(this)
        context.registerMcAppCallbacks(this)
    }

    override fun onActivityPaused(activity: Activity) {
        // A pause only hides when the paused activity is not what AppManager reports as current,
        // so a pause of the current activity itself is ignored.
        if (AppManager.getCurrentActivity() != activity) {
            AppBrandPreloadReceiver.requestHide(activity)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        // 当前 Activity 是否设置全屏
        val isFullScreen = activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN == WindowManager.LayoutParams.FLAG_FULLSCREEN
        // 当前 Activity 是否隐藏状态栏
        val isHideNavigation = activity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_FULLSCREEN == View.SYSTEM_UI_FLAG_FULLSCREEN
        // 当前 Activity 是否要求强制隐藏
        val isForceHide = activity.intent.getBooleanExtra(FORCE_HIDE, false)

        // Any of the fullscreen window flag, fullscreen system UI, the FORCE_HIDE extra or an
        // active lock hides the button; only when none of them hold is it shown.
        if (isFullScreen || isHideNavigation || isForceHide || LockBean.getInstance(activity).isLock) {
            AppBrandPreloadReceiver.requestHide(activity)
        } else {
            AppBrandPreloadReceiver.requestShow(activity)
        }
    }

    override fun onAppForeground(className: String, duration: Long) {
    }

    override fun onAppStartup() {
    }

    override fun onAppBackground(activeDuration: Long) {
        // Uses the application context, since no activity is involved when the whole app leaves
        // the foreground.
        AppBrandPreloadReceiver.requestHide(context)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

}
