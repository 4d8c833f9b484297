/*
 * Activity lifecycle callbacks that report create, start and stop events, tagged with the
 * activity's class name, to McLifecycleDispatcher. Other lifecycle events are ignored. In the
 * process whose name equals the package name, the dispatcher is called directly. In any other
 * process, the event goes through AppLifecycleServiceProxy.
 */
package com.drarezo.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Process
import com.drarezo.util.ProcessUtils

class McLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        call(activity, McLifecycleDispatcher.METHOD_ACTIVITY_CREATE)
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityStarted(activity: Activity) {
        call(activity, McLifecycleDispatcher.METHOD_ACTIVITY_START)
    }

    override fun onActivityStopped(activity: Activity) {
        call(activity, McLifecycleDispatcher.METHOD_ACTIVITY_STOP)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    // Dispatch directly in the main process, otherwise forward through the remote service
    private fun call(context: Activity, method: String) {
        // The process name is looked up on every event; only an exact match with packageName
        // counts as the main process.
        if (ProcessUtils.getProcessName(Process.myPid()) == context.packageName) {
            McLifecycleDispatcher.call(context, method, context.javaClass.name, null)
        } else {
            // init does nothing once an instance exists, so calling it on every event creates the
            // proxy only once.
            AppLifecycleServiceProxy.init(context)
            AppLifecycleServiceProxy.getInstance().call(method, context.javaClass.name, null)
        }
    }
}
