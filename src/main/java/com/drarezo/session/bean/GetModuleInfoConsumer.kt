/*
 * Stores each non-null ModuleInfo in the shared cacheModules map, keyed by its widgetId as a
 * string; null values are ignored.
 */
package com.drarezo.session.bean

import com.branoro.map.sdk.model.ModuleInfo
import io.reactivex.functions.Consumer

internal object GetModuleInfoConsumer : Consumer<ModuleInfo?> {
    @Throws(Exception::class)
    override fun accept(info: ModuleInfo?) {
        if (info != null) {
            GroupAppBean.cacheModules[info.widgetId.toString()] = info
        }
    }
}
