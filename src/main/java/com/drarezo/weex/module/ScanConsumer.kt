package com.drarezo.weex.module

import android.content.Context
import com.drarezo.log.MLog
import io.reactivex.functions.Consumer

/**
 * Receives MideaBarcodeModule.scan's camera permission result; the capture screen is opened (and a
 * denial told to the user) in the request's doOnTerminate, so this only records the answer.
 */
class ScanConsumer(private val context: Context) : Consumer<Boolean> {
    override fun accept(granted: Boolean) {
        MLog.i("weex scan: camera permission " + (if (granted) "granted" else "denied") + " in " + context.javaClass.simpleName)
    }
}
