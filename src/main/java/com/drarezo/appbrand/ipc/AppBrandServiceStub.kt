/*
 * Receives app-brand and web-page launch requests through an AIDL binder stub and routes each one
 * to an Android task. openWebView is the main path: it reads the request bundle, finds the widget
 * identifier and filters it, then reuses an open app-brand task, resumes the floating-button
 * target or claims one of five AppBrandUI slots. Screens register and unregister their bundles
 * through onCreate and onDestroy, and saveRecentTask and exitTask share the "recentTaskName"
 * entry. getIdleAppBrandId and openWebView both depend on those registrations.
 */
package com.drarezo.appbrand.ipc

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.RemoteException
import android.text.TextUtils
import com.drarezo.appbrand.FloatButton
import com.drarezo.base.AppManager
import com.drarezo.log.MLog
import com.drarezo.util.BuildConfigHelper
import com.drarezo.util.URLParser
import com.branoro.bean.ModuleUIHelper
import com.branoro.web.WebAidlManger
import java.util.TreeMap

class AppBrandServiceStub(private val context: Context) : AppBrandService.Stub() {
    /**
     * Registered bundles are keyed by their appBrandId, plus the "recentTaskName" entry. TreeMap
     * keeps the keys sorted, so lookups scan them in key order.
     */
    private var appBrandBundleMap = TreeMap<String, Bundle?>()

    override fun exitTask() {
        FloatButton.floatButton?.dismissAndFinishTarget()
        // Clears the saved recent task before every tracked activity is finished.
        synchronized(appBrandBundleMap) { appBrandBundleMap["recentTaskName"] = null }
        val activityStack = AppManager.getActivityStack()
        for (activity in activityStack) {
            if (Build.VERSION.SDK_INT >= 21) {
                activity.finishAndRemoveTask()
            } else {
                activity.finishAffinity()
            }
        }
    }

    override fun saveRecentTask(bd: Bundle?) {
        synchronized(appBrandBundleMap) { appBrandBundleMap["recentTaskName"] = bd }
    }

    override fun hideFloatWindow() {
        FloatButton.visible(false)
        FloatButton.hideTaskView()
    }

    override fun showFloatWindow() {
        FloatButton.visible(true)
    }

    @Throws(RemoteException::class)
    override fun openWebView(bundle: Bundle?) {
        // Set before any extras are read, so custom parcelables in the bundle can be unparcelled
        // with this class's loader.
        bundle?.classLoader = this.javaClass.classLoader
        if (BuildConfigHelper.fAppBrand()) {
            MLog.i(bundle)
            val intent = Intent()
            intent.putExtras(bundle ?: Bundle.EMPTY)
            var appBrandId = intent.getStringExtra("appBrandId")
            val url = intent.getStringExtra("url")
            var identifier = intent.getStringExtra("identifier")
            // An identifier passed explicitly wins. Otherwise it is taken from the
            // mc_widget_identifier query parameter and copied into the intent for the target
            // screen.
            if (TextUtils.isEmpty(identifier)) {
                url?.let {
                    if (url.contains("mc_widget_identifier")) {
                        identifier = URLParser(url).getParam("mc_widget_identifier")
                        intent.putExtra("identifier", identifier)
                    }
                }
            }
            // No identifier, or a whitelisted one, opens the plain web screen. A non-empty
            // identifier that ModuleUIHelper.filter rejects drops the request silently.
            if (TextUtils.isEmpty(identifier) ||
                WHITE_LIST.contains(identifier)) {
                startWebActivity(context, bundle)
                return
            } else if (!TextUtils.isEmpty(identifier) && !ModuleUIHelper.filter(context, identifier!!)) {
                return
            }

            if (TextUtils.isEmpty(appBrandId)) {
                if (FloatButton.isSameAppBrandTarget(intent)) {
                    FloatButton.floatButton?.resumeAppBrand(intent.extras)
                    return
                }

                // Only real registrations match here, because the key must equal the bundle's own
                // appBrandId. This skips the "recentTaskName" entry.
                for ((key, value) in synchronized(appBrandBundleMap) { TreeMap(appBrandBundleMap) }) {
                    if (TextUtils.equals(key, value?.getString("appBrandId"))) {
                        if (FloatButton.isSameAppBrandTarget(intent, value)) {
                            // Clearing the component and setting the action to the task's
                            // appBrandId lets the system resolve the running AppBrandUI slot by
                            // action. "reload" asks it to refresh when a url or plugin extra is
                            // present.
                            intent.action = value?.getString("appBrandId")
                            intent.component = null
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            if (url?.isNotEmpty() == true) {
                                intent.putExtra("reload", true)
                            } else {
                                val iPlugin = WebAidlManger.getInterface().iPlugin
                                if (iPlugin != null && iPlugin.hasExtra(identifier)) {
                                    intent.putExtra("reload", true)
                                }
                            }
                            context.startActivity(intent)
                            return
                        }
                    }
                }
                // The request names no slot and no task matched, so a free or reclaimed slot is
                // picked instead.
                appBrandId = getIdleAppBrandId()
            } else {
                // The caller named a slot. "reload" is set or removed explicitly so that a stale
                // value in the incoming bundle cannot leak through.
                if (url?.isNotEmpty() == true) {
                    intent.putExtra("reload", true)
                } else {
                    val iPlugin = WebAidlManger.getInterface().iPlugin
                    if (iPlugin != null && iPlugin.hasExtra(identifier)) {
                        intent.putExtra("reload", true)
                    } else {
                        intent.removeExtra("reload")
                    }
                }
            }
            // The action, the appBrandId extra and the cleared component all carry the same slot
            // name, so the opened screen can register itself under it.
            intent.action = appBrandId
            intent.putExtra("appBrandId", appBrandId)
            intent.component = null
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } else {
            startWebActivity(context, bundle)
        }
    }

    /**
     * Called by an app-brand screen when it starts. A bundle without appBrandId is ignored.
     */
    override fun onCreate(bundle: Bundle?) {
        bundle?.let {
            val id = bundle.getString("appBrandId")
            if (id != null) {
                synchronized(appBrandBundleMap) { appBrandBundleMap[id] = bundle }
            }
        }
    }

    override fun onDestroy(bundle: Bundle?) {
        bundle?.let {
            val id = bundle.getString("appBrandId")
            if (id != null) {
                synchronized(appBrandBundleMap) { appBrandBundleMap.remove(id) }
            }
        }
    }

    /**
     * Picks which AppBrandUI slot to launch into. Each open task's appBrandId removes that slot
     * from the candidate set. If slots remain, the first in order UI1 to UI5 wins; for example,
     * open tasks on UI1 and UI3 give UI2. If all five are taken, the task found first in the
     * backward scan whose id differs from the floating button's target is finished and its slot
     * reused. Otherwise the result is UI1.
     */
    private fun getIdleAppBrandId(): String? {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        var targetAppId: String?
        var targetAppBrandId: String? = null
        var targetAppTask: ActivityManager.AppTask? = null
        if (activityManager != null) {
            val ps = context.packageName + "."
            val linkedSetOf = linkedSetOf(
                ps + "AppBrandUI1",
                ps + "AppBrandUI2",
                ps + "AppBrandUI3",
                ps + "AppBrandUI4",
                ps + "AppBrandUI5"
            )
            for (i in activityManager.appTasks.size - 1 downTo 0) {
                val task = activityManager.appTasks[i]
                val baseIntent = task.taskInfo.baseIntent
                // Lets getStringExtra unparcel the base intent's extras with this class's loader.
                baseIntent.setExtrasClassLoader(this.javaClass.classLoader)
                targetAppId = baseIntent.getStringExtra("appBrandId")
                targetAppId?.let {
                    linkedSetOf.remove(it)
                }
                val currentAppId = FloatButton.floatButton?.bundle?.getString("appBrandId")
                if (!targetAppId.isNullOrEmpty() && currentAppId != targetAppId) {
                    if (targetAppBrandId.isNullOrEmpty()) {
                        targetAppBrandId = targetAppId
                        targetAppTask = task
                    }
                }
            }
            if (linkedSetOf.isNotEmpty()) {
                return linkedSetOf.first()
            }
            if (!targetAppBrandId.isNullOrEmpty()) {
                targetAppTask?.finishAndRemoveTask()
                return targetAppBrandId
            }
        }
        return context.packageName + ".AppBrandUI1"
    }

    private fun startWebActivity(context: Context, bundle: Bundle?) {
        val intent = Intent(context.packageName + ".ModuleWebActivity")
        intent.putExtras(bundle ?: Bundle.EMPTY)
        val currentActivity = AppManager.getCurrentActivity()
        // When the caller's appTaskId matches the foreground activity's task, the page is started
        // from that activity so it stays in the same task. Otherwise it needs
        // FLAG_ACTIVITY_NEW_TASK, because it is started from a non-activity context.
        if (currentActivity != null &&
            bundle != null &&
            bundle.getInt("appTaskId") == currentActivity.taskId) {
            currentActivity.startActivity(intent)
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    companion object {
        private val WHITE_LIST: Array<String?> = arrayOf()
    }
}
