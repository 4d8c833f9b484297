/*
 * Lets the app drive the app-brand service through broadcasts. The request helpers send action
 * strings prefixed with the package name, and onReceive forwards each action to the matching
 * AppBrandServiceProxy call. The proxy registers this receiver when its service connects and
 * unregisters it on disconnect, so this receiver gets no broadcasts sent while the service is
 * disconnected.
 */
package com.drarezo.appbrand.ipc

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat

class AppBrandPreloadReceiver : BroadcastReceiver() {
    companion object {
        /**
         * These are only suffixes; every use prepends context.packageName, so for package a.b the
         * show action is a.b.action.show.
         */
        private const val OPEN_WEB_VIEW = ".action.appbrand.open"
        private const val EXIT_TASK = ".action.exit"
        private const val SHOW = ".action.show"
        private const val HIDE = ".action.hide"
        private var receiver:AppBrandPreloadReceiver?=null

        @JvmStatic
        fun register(context: Context) {
            receiver=AppBrandPreloadReceiver()
            val filter = IntentFilter(context.packageName + OPEN_WEB_VIEW)
            filter.addAction(context.packageName + EXIT_TASK)
            filter.addAction(context.packageName + SHOW)
            filter.addAction(context.packageName + HIDE)
            // The receiver is not exported, so only broadcasts sent from inside this app reach it.
            // Before Android 13 a signature permission of the app's own keeps other apps' broadcasts out.
            if (android.os.Build.VERSION.SDK_INT >= 33) context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED) else context.registerReceiver(receiver, filter, context.packageName + ".permission.APPBRAND", null)
        }

        @JvmStatic
        fun unregister(context: Context) {
            receiver?.let {
                context.unregisterReceiver(it)
            }

        }

        @JvmStatic
        fun requestShow(context: Context){
            context.sendBroadcast(Intent(context.packageName+SHOW))
        }
        @JvmStatic
        fun requestHide(context: Context){
            context.sendBroadcast(Intent(context.packageName+HIDE))
        }

        @JvmStatic
        fun requestExitTask(context: Context){
            context.sendBroadcast(Intent(context.packageName+EXIT_TASK))
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Actions are matched against strings built at runtime from the package name; an action
        // that matches none of them is ignored.
        when (intent.action) {
            context.packageName + OPEN_WEB_VIEW -> {
                AppBrandServiceProxy.getInstance().openWebView(intent.extras)
            }
            context.packageName + EXIT_TASK -> {
                AppBrandServiceProxy.getInstance().exitTask()
            }
            context.packageName  + SHOW -> {
                AppBrandServiceProxy.getInstance().showFloatWindow()
            }
            context.packageName  + HIDE -> {
                AppBrandServiceProxy.getInstance().hideFloatWindow()
            }
        }
    }

}
