/*
 * Gives Java callers a static report hook taking an event name and optional Bundle.
 */
package com.drarezo.datatrace

import android.os.Bundle

object TraceReport {
    /**
     * 行为上报，数据埋点 这里做空
     */
    @JvmStatic
    fun report(name: String, bundle: Bundle?) {

    }
}
