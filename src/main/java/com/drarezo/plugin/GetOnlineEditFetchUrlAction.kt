/*
 * Requests an online editing URL for the "fileWpsId" in args on the IO scheduler and delivers the
 * outcome on the main thread through McObserver. Success sends {result: true, data: url}, and
 * failure sends {result: false, msg: the throwable's message} to pluginCallback.error.
 */
package com.drarezo.plugin

import android.content.Context
import com.drarezo.http.rx.McObserver
import com.drarezo.onlinewps.OnLineWpsHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

internal class GetOnlineEditFetchUrlAction(private val impl: ImPluginImpl, private val args: JSONObject, private val pluginCallback: PluginCallback) : () -> Unit{
    override fun invoke() {
        OnLineWpsHelper.editOnLineWps(impl.requireActivity(), args.optString("fileWpsId")).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : McObserver<String>(impl.requireActivity()) {
                    override fun onSuccess(url: String) {
                        pluginCallback.success(mapOf("result" to true, "data" to url))
                    }
                    // The report hook is left empty, so this class adds no reporting of its own
                    // beyond onFailed.
                    override fun report(context: Context, throwable: Throwable) {
                    }
                    override fun onFailed(throwable: Throwable) {
                        pluginCallback.error(mapOf("result" to false, "msg" to throwable.message))
                    }
                })
    }
}
