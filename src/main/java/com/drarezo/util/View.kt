@file:JvmName("ViewKt")

package com.drarezo.util

import android.os.SystemClock
import android.view.View

private const val SAFE_CLICK_INTERVAL = 500L

/** Click listener that ignores clicks coming within 500 ms of the last handled one. */
fun View.setSafeOnClickListener(onSafeClick: (View) -> Unit) {
    var last = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - last >= SAFE_CLICK_INTERVAL) {
            last = now
            onSafeClick(it)
        }
    }
}
