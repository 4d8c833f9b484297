/*
 * A contract for an app context that offers callback registration, a bundle and a default
 * background check.
 */
package com.drarezo.lifecycle

import android.app.ActivityManager
import android.content.Context
import android.os.Bundle

interface McAppContext {
    val applicationContext: Context

    fun registerMcAppCallbacks(callback: McAppCallbacks)

    fun unregisterMcAppCallbacks(callback: McAppCallbacks)

    fun getBundle(): Bundle

    /**
     * Returns true unless some running process visible to the ActivityManager has foreground
     * importance; an empty list also gives true.
     */
    fun isAppBackground(): Boolean {
        val am = applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        if (am.runningAppProcesses.size > 0) {
            for (ti in am.runningAppProcesses) {
                if (ti.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return false
                }
            }
        }
        return true
    }
}
