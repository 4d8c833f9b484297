/*
 * Turns per-activity create, start and stop events into app-level startup, foreground and
 * background callbacks on the application, acting only when the application object implements
 * McAppCallbacks. A class-wide lock serializes calls, so the started counter and the timestamps
 * change together. The first create fires onAppStartup once, since startupReported is never reset. A start
 * seen when no activities are started fires onAppForeground. The stop that brings the count back
 * to zero fires onAppBackground. The method always returns null.
 */
package com.drarezo.lifecycle

import android.content.Context
import android.os.Bundle
import com.drarezo.log.MLog

object McLifecycleDispatcher {
    const val METHOD_ACTIVITY_START = "start"

    const val METHOD_ACTIVITY_STOP = "stop"

    const val METHOD_ACTIVITY_CREATE = "create"

    private var numStarted = 0

    private var appResumedTimestamp: Long = 0

    private var appBackgroundTimestamp: Long = 0
    private var startupReported = false

    fun call(context: Context, method: String, arg: String?, extras: Bundle?): Bundle? {
        if (context.applicationContext is McAppCallbacks) {
            synchronized(McLifecycleDispatcher::class.java) {
                when (method) {
                    METHOD_ACTIVITY_CREATE -> {
                        if (!startupReported) {
                            startupReported = true
                            val callbacks = context.applicationContext as McAppCallbacks
                            try {
                                callbacks.onAppStartup()
                            } catch (e: Throwable) {
                                MLog.e(e)
                            }
                        }
                    }

                    METHOD_ACTIVITY_START -> {
                        // Example: backgrounded at t=1000 and started at t=4000 reports 3000 ms
                        // away; on the very first start the background timestamp is 0, so 0 is
                        // passed.
                        if (numStarted == 0) {
                            appResumedTimestamp = System.currentTimeMillis()
                            val callbacks = context.applicationContext as McAppCallbacks
                            try {
                                // A null arg throws inside the try and is only logged, and
                                // numStarted still increments afterwards.
                                callbacks.onAppForeground(arg!!, if (appBackgroundTimestamp > 0) {
                                    System.currentTimeMillis() - appBackgroundTimestamp
                                } else 0)
                            } catch (e: Throwable) {
                                MLog.e(e)
                            }
                        }
                        numStarted++
                    }

                    METHOD_ACTIVITY_STOP -> {
                        // Decremented before the check, so an unmatched stop drives the count
                        // below zero and later starts no longer see zero.
                        numStarted--
                        if (numStarted == 0) {
                            appBackgroundTimestamp = System.currentTimeMillis()
                            val callbacks = context.applicationContext as McAppCallbacks
                            try {
                                // Example: resumed at 10000 and stopped at 25000 reports 15000 ms
                                // in the foreground.
                                callbacks.onAppBackground(if (appResumedTimestamp > 0) {
                                    System.currentTimeMillis() - appResumedTimestamp
                                } else 0)
                            } catch (e: Throwable) {
                                MLog.e(e)
                            }
                        }
                    }
                }
                Unit
            }
        }

        return null
    }
}
