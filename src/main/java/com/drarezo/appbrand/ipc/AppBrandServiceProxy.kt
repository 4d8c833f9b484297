/*
 * Keeps one process-wide connection to AppBrandServiceNative and routes every service call through
 * post. When connected, a call runs at once; otherwise it is queued and a bind is started.
 * onServiceConnected wraps the binder with Stub.asInterface, registers the broadcast receiver and
 * drains the queue. init must run before getInstance or bindService, because both dereference
 * sInstance with !!.
 */
package com.drarezo.appbrand.ipc

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import com.drarezo.log.MLog
import java.util.LinkedList

class AppBrandServiceProxy : ServiceConnection {
    companion object {
        private const val TAG = "AppBrandService"
        private var sInstance: AppBrandServiceProxy? = null

        @JvmStatic
        fun init(context: Context) {
            // Only the first init creates the instance and later calls are ignored; the
            // application context is kept, so no activity is held.
            if (sInstance == null) {
                sInstance = AppBrandServiceProxy(context.applicationContext)
            }
        }

        @JvmStatic
        fun getInstance(): AppBrandServiceProxy {
            return sInstance!!
        }
    }

    private var service: AppBrandService? = null
    private var mCallbackQueue = LinkedList<() -> Unit>()
    private val context: Context

    constructor(context: Context) {
        this.context = context
    }

    override fun onServiceConnected(name: ComponentName, service: IBinder?) {
        AppBrandPreloadReceiver.register(context)
        this.service = AppBrandService.Stub.asInterface(service)
        // add appends to the tail and pop takes from the head, so callbacks queued before connecting
        // run in the order they were posted.
        while (mCallbackQueue.isNotEmpty()) {
            mCallbackQueue.pop()()
        }
    }

    override fun onServiceDisconnected(name: ComponentName) {
        AppBrandPreloadReceiver.unregister(context)
        // Later calls find service null again and are queued until a new connection arrives.
        this.service = null
    }

    private fun post(callback: () -> Unit) {
        if (this.service == null) {
            mCallbackQueue.add(callback)
            bindService()
        } else {
            callback()
        }
    }

    fun bindService() {
        MLog.i(TAG, "try to bind remote appbrand service, packageName: %s", context.packageName)
        var intent = Intent(context, AppBrandServiceNative::class.java)
        // Because the service is started as well as bound, it keeps running after this binding is
        // dropped.
        context.startService(intent)
        var result = context.bindService(intent, sInstance!!, Context.BIND_AUTO_CREATE)
        if (!result) {
            MLog.i(TAG, "remote appbrand service bind failed")
        }
    }

    fun exitTask() {
        post {
            service?.exitTask()
        }
    }

    fun saveRecentTask(extras: Bundle?) {
        post {
            service?.saveRecentTask(extras)
        }
    }

    fun hideFloatWindow() {
        post {
            service?.hideFloatWindow()
        }
    }

    fun showFloatWindow() {
        post {
            service?.showFloatWindow()
        }
    }

    fun openWebView(extras: Bundle?, callback: (() -> Unit)? = null) {
        post {
            service?.openWebView(extras)
            // The callback runs after the remote call returns, and it also runs when service is
            // null.
            callback?.invoke()
        }
    }

    fun onCreate(extras: Bundle?) {
        post {
            service?.onCreate(extras)
        }
    }

    fun onDestroy(extras: Bundle?) {
        post {
            service?.onDestroy(extras)
        }
    }

}
