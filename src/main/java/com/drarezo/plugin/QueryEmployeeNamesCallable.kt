/*
 * Looks up display names for the uids in the action's first argument, pairing every uid with this
 * app's key. It returns them as uid and name maps, which QueryEmployeeNamesConsumer then delivers.
 */
package com.drarezo.plugin

import com.google.gson.Gson
import com.drarezo.sdk.MxManager
import com.branoro.web.WebAidlManger
import java.util.concurrent.Callable

internal class QueryEmployeeNamesCallable(private val action: EmployeeNamesQuery) : Callable<ArrayList<Map<String, String>>> {

    override fun call(): ArrayList<Map<String, String>> {
        val args = action.args.optJSONObject(0)
        // uids holds a JSON string array, so two uids give a uidList of size 2 and two matching
        // app keys.
        val uidList = Gson().fromJson(args.optString("uids"), Array<String>::class.java)
        val appKeys = arrayOfNulls<String>(uidList.size)
        uidList.indices.forEach { appKeys[it] = MxManager.appKey() }
        // If the organization service is null, users is null and the result is an empty list
        // rather than an error.
        val users = WebAidlManger.getInterface().organization?.getUserByUidAppkey(uidList, appKeys)
        return ArrayList<Map<String, String>>().run {
            users?.forEach {
                add(mapOf(
                        "uid" to it.uid,
                        "name" to it.name
                ))
            }
            this
        }
    }

}
