/*
 * Sends a failed group-name lookup to the callback as result false with the throwable's message.
 */
package com.drarezo.plugin

import io.reactivex.functions.Consumer

internal class GroupNamesErrorConsumer(private val query: GroupNamesQuery) : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        query.pluginCallback.error(mapOf("result" to false, "msg" to e.message))
    }
}
