/*
 * Forwards a failure of the contact-name lookup to the callback's error path as the bare message
 * string, not wrapped in a result map.
 */
package com.drarezo.plugin

import android.net.Uri
import io.reactivex.functions.Consumer

class MessageQueryErrorConsumer(val query: MessageQuery, val uri: Uri, val projection: Array<String>,
                                val selection: StringBuilder, val selectionArgs: Array<String>, val sortOrder: String) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        query.pluginCallback.error(t.message)
    }
}
