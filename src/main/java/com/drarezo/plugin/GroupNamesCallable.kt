/*
 * Looks up display names for requested group ids in the IM content provider's group table, on
 * whatever thread calls it. It reads a JSON id set from the first argument and scans every group
 * row. Each row whose team_id is in the set becomes a groupId/name map.
 */
package com.drarezo.plugin

import android.net.Uri
import com.google.gson.Gson
import com.drarezo.im.provider.ImProvider
import java.util.concurrent.Callable

class GroupNamesCallable(private val query: GroupNamesQuery) : Callable<List<Map<String, String>>> {

    override fun call(): List<Map<String, String>> {

        val mList = mutableListOf<Map<String, String>>()

        val gsonBuilder = Gson()
        // Yields null when the first argument object or its groupIds string is missing.
        val groupIds = query.args.optJSONObject(0)?.optString("groupIds")
        val ids: HashSet<String>? = gsonBuilder.fromJson(groupIds, HashSet::class.java) as HashSet<String>?
        if (ids == null || ids.isEmpty()) {
            // An absent or empty id set returns an empty list without querying the provider.
            return mList.toList()
        }
        // No selection is passed, so every group row is read and filtered in memory. A null
        // context, resolver or cursor leaves the list empty.
        query.impl.context?.contentResolver?.query(Uri.parse("content://${ImProvider.getAuthority(query.impl.context)}/group"),
                null, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                do {
                    val teamId = cursor.getString(cursor.getColumnIndex("team_id"))
                    val name = cursor.getString(cursor.getColumnIndex("name"))
                    // For example, ids {"a","b"} with rows a and c keeps only a.
                    if (ids.contains(teamId)) {
                        mList.add(mapOf("groupId" to teamId, "name" to name))
                    }
                } while (cursor.moveToNext())
            }
        }
        return mList.toList()
    }
}
