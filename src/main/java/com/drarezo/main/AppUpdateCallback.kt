/*
 * Waits for the app to come to the foreground, then launches the install action that
 * AppUpdateActivity handles, passing the APK path. It unregisters itself after one launch, so a
 * later foreground event does nothing.
 */
package com.drarezo.main

import android.content.Intent
import com.drarezo.lifecycle.McAppCallbacks
import com.drarezo.lifecycle.McAppContext

/**
 * 监听前台回调
 *
 */
internal class AppUpdateCallback(private val context: McAppContext, private val path: String) :
    McAppCallbacks {
    override fun onAppStartup() {
    }

    override fun onAppForeground(className: String, duration: Long) {
        install()
    }

    override fun onAppBackground(activeDuration: Long) {
    }

    fun install() {
        context.applicationContext.startActivity(
            Intent("${context.applicationContext.packageName}.app.install").apply {
                putExtra("path", path)
                // Needed because the start comes from the application context rather than an
                // activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        )
        context.unregisterMcAppCallbacks(this)
    }
}
