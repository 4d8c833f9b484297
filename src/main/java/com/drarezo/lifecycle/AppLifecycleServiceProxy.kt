/*
 * A process-wide client for AppLifecycleServiceNative. init stores one instance built from the
 * application context, and getInstance returns it, failing if init never ran. call wraps each
 * request in a closure, which post runs at once when connected or otherwise queues before binding.
 * onServiceConnected drains the queue, and a disconnect clears the service so the next call
 * rebinds.
 */
package com.drarezo.lifecycle

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import com.drarezo.log.MLog
import java.util.LinkedList

class AppLifecycleServiceProxy(private val context: Context): ServiceConnection {

    companion object {
        fun init(context: Context) {
            if (sInstance == null) {
                sInstance = AppLifecycleServiceProxy(context.applicationContext)
            }
        }

        fun getInstance(): AppLifecycleServiceProxy {
            return sInstance!!
        }

        private var sInstance: AppLifecycleServiceProxy? = null
        private const val TAG = "AppLifecycleService"
    }
    private var service: AppLifecycleService? = null

    // Calls waiting for the remote service to connect
    private val mCallbackQueue = LinkedList<() -> Unit>()

    override fun onServiceConnected(name: ComponentName, service: IBinder?) {
        this.service = AppLifecycleService.Stub.asInterface(service)
        // Drained on the binding thread; each closure reads the newly set service field.
        while (mCallbackQueue.isNotEmpty()) {
            mCallbackQueue.pop().invoke()
        }
    }

    override fun onServiceDisconnected(name: ComponentName) {
        this.service = null
    }

    private fun post(callback: () -> Unit) {
        if (service == null) {
            // add appends at the tail and pop takes the head, so queued calls run oldest first,
            // and every queued call starts another bind attempt.
            mCallbackQueue.add(callback)
            bindService()
        } else {
            callback.invoke()
        }
    }

    fun bindService() {
        MLog.i(TAG, "try to bind remote AppLifecycle service, packageName: %s", context.packageName)
        val intent = Intent(context, AppLifecycleServiceNative::class.java)
        context.startService(intent)
        // Binds with sInstance rather than this, so init must have run; startService first also
        // leaves the service started.
        if (!context.bindService(intent, sInstance!!, Context.BIND_AUTO_CREATE)) {
            MLog.i(TAG, "remote AppLifecycle service bind failed")
        }
    }

    fun call(method: String, arg: String?, bundle: Bundle?) {
        post {
            service?.call(method, arg, bundle)
        }
    }
}
