/*
 * An Android service that creates an AppLifecycleServiceStub in onCreate, returns it as its binder
 * and forwards in-process calls to it. Before onCreate, binds get null and calls do nothing.
 */
package com.drarezo.lifecycle

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.IBinder

class AppLifecycleServiceNative : Service(), AppLifecycleService {
    private var stub: AppLifecycleServiceStub? = null

    override fun onBind(intent: Intent?): IBinder? {
        return stub
    }

    override fun asBinder(): IBinder? {
        return stub
    }

    override fun onCreate() {
        super.onCreate()
        stub = AppLifecycleServiceStub(applicationContext)
    }

    override fun call(method: String, arg: String?, bundle: Bundle?) {
        stub?.call(method, arg, bundle)
    }
}
