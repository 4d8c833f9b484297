/*
 * The binder side of AppLifecycleService, handing each remote call to McLifecycleDispatcher with
 * the stored context.
 */
package com.drarezo.lifecycle

import android.content.Context
import android.os.Bundle

class AppLifecycleServiceStub(private val context: Context) : AppLifecycleService.Stub() {

    override fun call(method: String, arg: String?, bundle: Bundle?) {
        McLifecycleDispatcher.call(context, method, arg, bundle)
    }
}
