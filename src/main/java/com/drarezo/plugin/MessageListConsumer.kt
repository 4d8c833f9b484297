/*
 * Replies with the message list as a JSON array string once the name lookup completes; the Unit
 * input is ignored.
 */
package com.drarezo.plugin

import android.net.Uri
import io.reactivex.functions.Consumer
import org.json.JSONObject

class MessageListConsumer(val messageList: ArrayList<JSONObject>, val query: MessageQuery, val uri: Uri, val projection: Array<String>,
                          val selection: StringBuilder, val selectionArgs: Array<String>, val sortOrder: String) : Consumer<Unit> {
    override fun accept(t: Unit?) {
        // The list was already filled in place by MessageUserNameMapper, so the string includes
        // toName values.
        query.pluginCallback.success(messageList.toString())
    }
}
