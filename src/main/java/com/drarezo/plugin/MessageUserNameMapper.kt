/*
 * Sets toName in place on every message JSON whose toId equals a fetched user's uid, using
 * OrgUtils.getShowName. The method returns Unit, so later steps read the mutated list.
 */
package com.drarezo.plugin

import com.branoro.model.OrganizationUser
import com.branoro.utils.OrgUtils
import io.reactivex.functions.Function
import org.json.JSONObject

class MessageUserNameMapper(private val messageList: ArrayList<JSONObject>) : Function<List<OrganizationUser>, Unit> {
    override fun apply(t: List<OrganizationUser>) {
        for (json in messageList) {
            for (i in t.indices) {
                // get throws JSONException when a message has no toId, which fails the stream.
                val toId = json.get("toId")
                if (toId == t[i].uid) {
                    json.put("toName", OrgUtils.getShowName(t[i]))
                }
            }
        }
    }
}
