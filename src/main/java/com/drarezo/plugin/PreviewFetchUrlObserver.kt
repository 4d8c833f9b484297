/*
 * Takes the fetched preview URL, delivered on the main thread, and answers the action's callback:
 * success gives result true with the URL as data, and failure gives result false with the
 * throwable's message.
 */
package com.drarezo.plugin

import android.content.Context
import com.drarezo.http.rx.McObserver

internal class PreviewFetchUrlObserver(val action: GetOnlinePreviewFetchUrlAction, context: Context) : McObserver<String>(context) {
    override fun onSuccess(value: String) {
        action.pluginCallback.success(mapOf("result" to true, "data" to value))
    }

    override fun report(context: Context, e: Throwable) {

    }

    override fun onFailed(throwable: Throwable) {
        action.pluginCallback.error(mapOf("result" to false, "msg" to throwable.message))
    }
}
