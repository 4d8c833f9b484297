/*
 * Wraps the matched groups as result true with data on the callback's success path; an empty list
 * is still a success.
 */
package com.drarezo.plugin

import io.reactivex.functions.Consumer

internal class GroupNamesConsumer(private val query: GroupNamesQuery) : Consumer<List<Map<String, String>>> {

    override fun accept(mList: List<Map<String, String>>) {
        query.pluginCallback.success(mapOf("result" to true, "data" to mList))
    }
}
