/*
 * Takes the uid and name list from QueryEmployeeNamesCallable and answers the action's callback
 * with result true and the list as data.
 */
package com.drarezo.plugin

import io.reactivex.functions.Consumer

internal class QueryEmployeeNamesConsumer(private val action: EmployeeNamesQuery) : Consumer<ArrayList<Map<String, String>>> {

    @Throws(Exception::class)
    override fun accept(list: ArrayList<Map<String, String>>) {
        action.pluginCallback.success(mapOf(
                "result" to true,
                "data" to list
        ))
    }

}
