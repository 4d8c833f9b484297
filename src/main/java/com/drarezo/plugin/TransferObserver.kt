/*
 * Ends an online-document transfer by answering the callback the plugin currently holds in
 * mPluginCallback, not one passed in. Success sends no payload, and failure sends only the
 * message.
 */
package com.drarezo.plugin

import android.content.Context
import com.drarezo.http.rx.McObserver
import com.drarezo.onlinewps.MsgSendBean

internal class TransferObserver(private val context: Context, mcContext: Context, private val action: OnlineEditTransferAction, private val hashMap: HashMap<String, ArrayList<MsgSendBean>>) : McObserver<String>(mcContext) {
    override fun onSuccess(value: String) {
        // The ?. call skips the reply when mPluginCallback is null.
        action.plugin.mPluginCallback?.success()
    }

    override fun onFailed(throwable: Throwable) {
        action.plugin.mPluginCallback?.error(throwable.message)
    }

    override fun report(context: Context, e: Throwable) {
    }
}
