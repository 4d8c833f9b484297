/*
 * Turns IPC team callbacks into named IM events on the plugin. Each override packs its arguments
 * into a HashMap with string keys and passes it, with an event name, to fireImEvent. Instances
 * reach the plugin through the provider that created them.
 */
package com.drarezo.plugin

import com.drarezo.ipc.ProcessImListener

internal class ProcessImListenerImpl(private val provider: ProcessImListenerProvider) : ProcessImListener() {
    override fun dismissed(from: String?, fApp: String?, teamId: String?, teamName: String?) {
        // Null arguments stay in the map as null values, because HashMap accepts null values.
        provider.plugin.fireImEvent("dismiss_team", HashMap<String, Any?>().apply {
            this["teamId"] = teamId
            this["from"] = from
            this["fApp"] = fApp
            this["teamName"] = teamName
        })
    }

    override fun memberLeaved(from: String?, teamId: String?, teamName: String?, fApp: String?, nickName: String?) {
        provider.plugin.fireImEvent("leave_team", HashMap<String, Any?>().apply {
            this["teamId"] = teamId
            this["teamName"] = teamName
            this["from"] = from
            this["fApp"] = fApp
            this["nickName"] = nickName
        })
    }

    override fun add(teamId: String?, from: String?, uids: Array<out String>?, fApps: Array<out String>?, nickNames: Array<out String>?) {
        // The arrays go into the map as they are, not turned into lists. Index i of accounts,
        // accountAppKeys and accountNames comes from the same position in each incoming array.
        provider.plugin.fireImEvent("add_team_managers", HashMap<String, Any?>().apply {
            this["teamId"] = teamId
            this["from"] = from
            this["accounts"] = uids
            this["accountAppKeys"] = fApps
            this["accountNames"] = nickNames
        })

    }

    override fun remove(teamId: String?, from: String?, uids: Array<out String>?, fApps: Array<out String>?, nickNames: Array<out String>?) {
        // Uses the same keys as add_team_managers, and only the event name differs.
        provider.plugin.fireImEvent("remove_team_managers", HashMap<String, Any?>().apply {
            this["teamId"] = teamId
            this["from"] = from
            this["accounts"] = uids
            this["accountAppKeys"] = fApps
            this["accountNames"] = nickNames
        })
    }
}
