/*
 * Hosts the app-brand binder. onCreate builds an AppBrandServiceStub on the application context,
 * and onBind hands that stub to binding clients. The AppBrandService methods here delegate to the
 * same stub.
 */
package com.drarezo.appbrand.ipc

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.IBinder

class AppBrandServiceNative : Service(), AppBrandService {
    private var stub: AppBrandServiceStub?=null
    override fun onCreate() {
        super.onCreate()
        stub=AppBrandServiceStub(applicationContext)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return stub
    }

    override fun asBinder(): IBinder? {
        return stub
    }

    /**
     * Each delegate does nothing while stub is null, which is the case before onCreate has run.
     */
    override fun exitTask() {
        stub?.exitTask()
    }

    override fun saveRecentTask(extras: Bundle?) {
        stub?.saveRecentTask(extras)
    }

    override fun hideFloatWindow() {
        stub?.hideFloatWindow()
    }

    override fun showFloatWindow() {
        stub?.showFloatWindow()
    }

    override fun openWebView(bundle: Bundle?) {
        stub?.openWebView(bundle)
    }

    override fun onCreate(extras: Bundle?) {
        stub?.onCreate(extras)
    }

    override fun onDestroy(extras: Bundle?) {
        stub?.onDestroy(extras)
    }
}
