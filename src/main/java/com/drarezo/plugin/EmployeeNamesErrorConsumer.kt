/*
 * Reports a failed employee-name lookup to the callback as result false plus the throwable's
 * message, which may be null.
 */
package com.drarezo.plugin

import io.reactivex.functions.Consumer

internal class EmployeeNamesErrorConsumer(private val query: EmployeeNamesQuery) : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        query.pluginCallback.error(mapOf("result" to false, "msg" to e.message))
    }
}
