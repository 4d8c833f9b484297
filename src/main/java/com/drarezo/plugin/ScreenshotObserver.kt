/*
 * Watches the external image store and, while the host activity is in the foreground, treats each
 * new change as a screenshot. Each such change is reported with the configured params to
 * TraceReport and to the iMop interface, and then the callback runs. register must be called once
 * to attach both the content observer and the lifecycle observer. The lifecycle callbacks flip the
 * resumed flag that gates onChange, and on destroy they unregister the content observer.
 */
package com.drarezo.plugin

import android.database.ContentObserver
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore

import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.drarezo.datatrace.TraceReport
import com.branoro.web.WebAidlManger

import org.json.JSONObject

/**
 * 截屏事件观察者
 */
class ScreenshotObserver(
    val context: ComponentActivity, var params: JSONObject, var callback: (() -> Unit)?,
    handler: Handler?
) : ContentObserver(handler),
    LifecycleObserver {
    /**
     * Time of the last handled change; it starts at zero, so the first change always passes the
     * throttle.
     */
    private var throttleTimestamp = 0L
    private var resumed = false
    override fun onChange(selfChange: Boolean, uri: Uri?) {
        if (!resumed) return
        val timestamp = System.currentTimeMillis()
        // Bursts within one second collapse into one report; for example, changes at 5000 ms and
        // 5600 ms give one report, and a change at 6100 ms gives another.
        if (timestamp - throttleTimestamp > 1000L) {
            throttleTimestamp = timestamp
            report()
            reportMop()
            callback?.invoke()
        }
    }

    private fun report() {
        val bundle = Bundle()
        // Only Long, Int, String and Boolean values reach the Bundle; values of other types, such
        // as nested objects, are dropped.
        params.keys().forEach {
            when (val value = params.opt(it)) {
                is Long -> bundle.putLong(it, value)
                is Int -> bundle.putInt(it, value)
                is String -> bundle.putString(it, value)
                is Boolean -> bundle.putBoolean(it, value)
            }
        }
        TraceReport.report("h5_screenshot", bundle)
    }

    private fun reportMop() {
        WebAidlManger.getInterface().iMop?.let {
            params.put("action_type", "h5_screenshot")
            it.h5ExtraAction(params.toString())
        }
    }

    fun register() {
        context.contentResolver.registerContentObserver(
            MediaStore.Images.Media.getContentUri("external"),
            false,
            this
        )
        context.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        resumed = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        resumed = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        context.contentResolver.unregisterContentObserver(this)
    }
}
