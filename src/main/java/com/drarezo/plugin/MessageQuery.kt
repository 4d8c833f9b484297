/*
 * Searches stored IM messages for a keyword through the IM content provider, synchronously on the
 * calling thread. Matching rows become IMMessage JSON objects. Recipient names that are not known
 * locally are resolved through Organization.getUsers, with MessageUserNameMapper and
 * MessageListConsumer sending the reply; otherwise the reply goes out immediately.
 */
package com.drarezo.plugin

import android.net.Uri
import android.text.TextUtils
import com.google.gson.Gson
import com.drarezo.im.api.manager.SidManager
import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.provider.ImProvider
import com.drarezo.mobile.sdk.R
import com.drarezo.util.SqlUtils
import com.branoro.core.impl.Organization
import com.branoro.rest.OrgRequestHeaderBuilder
import org.json.JSONArray
import org.json.JSONObject

class MessageQuery(val impl: ImPluginImpl, val args: JSONObject, val pluginCallback: PluginCallback) : () -> Unit {
    override fun invoke() {
        load()
    }

    fun load() {

        // The path carries a FROM fragment. Each message row is expanded by json_each over the
        // computed content column and left-joined to TeamInfo where sId equals team_id.
        val uri = Uri.parse("content://" + ImProvider.getAuthority(impl.requireContext()) + "/" + "table/message,json_each(content) " +
                "LEFT JOIN TeamInfo " + "ON Message.sId = TeamInfo.team_id ")
        // optInt gives 0 when pageSize is absent, and the value goes straight into the limit
        // clause.
        val pageSize = args.optInt("pageSize")
        val keyword = args.optString("keyword")
        val subType = args.optJSONArray("subType") ?: JSONArray()
        // Wrapping the escaped keyword in % makes each LIKE a contains match; the clauses below
        // use '/' as the escape character.
        val selectionArg = "%" + SqlUtils.sqliteEscape(keyword) + "%"
        // content turns each body into a JSON array of objects with a text field: subtypes 1 and
        // 334 take the raw body, 7 and 71 its fName, and 2 its title. Valid JSON arrays longer
        // than one pass through, other valid JSON is wrapped, and invalid bodies become an empty
        // array.
        val projection: Array<String> = arrayOf(
                "Message.* ," + "IFNull(TeamInfo.name,Message.fName) " + "AS name," +
                        "CASE " +
                        "WHEN message.subType = 1 " + "THEN" + " json_array(json_object('text',message.body))" + " " +
                        "WHEN message.subType = 7 " + "OR message.subType = 71 " +
                        "THEN" + " json_array(json_object('text',json_extract(message.body,'$.fName')))" + " " +
                        "WHEN message.subType = 334 " +
                        "THEN" + " json_array(json_object('text',message.body))" + " " +
                        "WHEN message.subType = 2 " +
                        "THEN" + " json_array(json_object('text',json_extract(message.body,'$.title')))" + " " +
                        "WHEN json_valid(message.body) = 1 " + "AND json_array_length(message.body) > 1 " +
                        "THEN message.body" + " " +
                        "WHEN json_valid(message.body) = 1 " +
                        "THEN " + "json_array(message.body)" + " " +
                        "ELSE " + "json_array()" + " " +
                        "END AS content "
        )
        // Subtypes are ORed inside parentheses, so [1, 2] gives "(message.subType = 1 OR
        // message.subType = 2 )".
        val subTypeSql = StringBuilder()
        subTypeSql.append("(")
        for (i in 0 until subType.length()) {
            if (i != subType.length() - 1) {
                subTypeSql.append("message.subType = " + subType.getLong(i) + " " + "OR ")
            } else {
                subTypeSql.append("message.subType = " + subType.getLong(i) + " " + ")")
            }
        }
        if (subType.length() == 0) {
            subTypeSql.append("1 = 1 ) ")
        }

        // The placeholder order must match selectionArgs: the optional sid, then the timestamp,
        // then four LIKE patterns.
        val selection = StringBuilder()
        selection.append(subTypeSql)
        selection.append("AND message.type = 1 ")
        val sid = args.optString("sid")
        if (!TextUtils.isEmpty(sid)) {
            selection.append("AND message.sid = ? ")
        }
        selection.append("AND message.visible = 1 ")
        selection.append("AND message.timestamp <= ? ")
        selection.append("AND message.msgDeliveryState <> 3 ")
        selection.append("AND message.msgIsDeleted = 0 ")
        selection.append("AND (")
        // AND binds tighter than OR, so each subtype test pairs with its own LIKE. json_extract
        // with two paths returns a JSON array text of both values, and the pattern is matched
        // against that text.
        selection.append("message.subType <> 26 " + "AND json_extract(json_each.value,'$.text','$.title') LIKE ? ESCAPE '/' ")
        selection.append("OR name LIKE ? ESCAPE '/' ")
        selection.append("OR message.subType = 26 " + "AND json_extract(json_each.value,'$.body') LIKE ? ESCAPE '/' ")
        selection.append("OR message.fName LIKE ? ESCAPE '/')")
        // With sid "s1" the args are [s1, beginTimestamp, p, p, p, p]; without a sid that slot is
        // dropped.
        val selectionArgs = (if (TextUtils.isEmpty(sid)) emptyArray<String>() else arrayOf(sid)) +
                arrayOf(args.optString("beginTimestamp"), selectionArg, selectionArg, selectionArg, selectionArg)
        // Only a case-insensitive "asc" sorts ascending; anything else sorts newest first. The row
        // limit is carried on the end of the sort string.
        val sortOrder: String = "message.timestamp " + (if (args.optString("sort").equals("asc", ignoreCase = true)) "asc" else "desc") + " limit " + pageSize

        // runCatching covers the query and the row parsing; errors emitted later by the getUsers
        // stream go to MessageQueryErrorConsumer instead.
        val resultCatching = runCatching {
            impl.requireContext().contentResolver?.query(uri, projection, selection.toString(), selectionArgs, sortOrder)?.use { cursor ->
                val messageList = ArrayList<JSONObject>()
                val toIdList: ArrayList<String?> = ArrayList()
                if (cursor.moveToFirst()) {
                    do {
                        val iMessage = IMMessage()
                        val message = ImProvider.parseCursor(cursor, iMessage) as IMMessage
                        // Gson's serialized fields form the base, and the puts add or overwrite
                        // keys, so timestamp becomes millisTimestamp.
                        val iMessageJSON = JSONObject(Gson().toJson(message)).apply {
                            put("fGroupName", cursor.getString(cursor.getColumnIndex("name")))
                            put("timestamp", message.millisTimestamp)
                            put("fromName", message.fName)
                            put("fromId", message.fId)

                            // Group chats take toName from the joined team name and file-transfer
                            // sessions from a string resource; only other sessions need a user
                            // lookup.
                            if (SidManager.get().isGroupChat(message.sId)) {
                                put("toName", cursor.getString(cursor.getColumnIndex("name")))
                            } else {
                                if (SidManager.get().isFileTransfer(message.sId)) {
                                    put("toName", impl.context?.getString(R.string.p_contacts_file_transfer))
                                } else {
                                    toIdList.add(message.toId)
                                }
                            }
                        }
                        messageList.add(iMessageJSON)
                    } while (cursor.moveToNext())
                }
                if (toIdList.isEmpty()) {
                    pluginCallback.success(messageList.toString())
                } else {//获取联系人名称
                    // distinct requests each user id once. The mapper mutates messageList in
                    // place, so the consumer replies with the same objects.
                    Organization.getInstance(impl.context)
                            .getUsers(OrgRequestHeaderBuilder.max(), toIdList.distinct().toTypedArray())
                            .map(MessageUserNameMapper(messageList))
                            .subscribe(MessageListConsumer(messageList, this@MessageQuery, uri, projection, selection, selectionArgs, sortOrder), MessageQueryErrorConsumer(this@MessageQuery, uri, projection, selection, selectionArgs, sortOrder))
                }
            }
        }
        resultCatching.exceptionOrNull()?.let { pluginCallback.error(it.message) }


    }
}
