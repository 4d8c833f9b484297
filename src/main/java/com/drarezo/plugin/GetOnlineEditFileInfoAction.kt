/*
 * Fetches online editing info for the "fileWpsId" in args on the IO scheduler and hands the
 * outcome, on the main thread, to pluginCallback as a map with a result flag. A missing fileWpsId
 * is passed as an empty string by optString.
 */
package com.drarezo.plugin

import android.content.Context
import com.google.gson.JsonElement
import com.drarezo.http.rx.McObserver
import com.drarezo.onlinewps.OnLineWpsHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

/**
 * 获取在线编辑文件信息
 */
internal class GetOnlineEditFileInfoAction(private val impl: ImPluginImpl, private val args: JSONObject, private val pluginCallback: PluginCallback) : () -> Unit{
    override fun invoke() {
        OnLineWpsHelper.getOnlineEditFileInfo(impl.requireActivity(), args.optString("fileWpsId")).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : McObserver<JsonElement>(impl.requireActivity()) {
                    override fun onSuccess(data: JsonElement) {
                        // toString renders the JsonElement as JSON text, so data holds a string
                        // such as {"name":"a"} instead of a nested object.
                        pluginCallback.success(mapOf("result" to true, "data" to data.toString()))
                    }
                    override fun report(context: Context, throwable: Throwable) {
                    }
                    override fun onFailed(throwable: Throwable) {
                        pluginCallback.error(mapOf("result" to false, "msg" to throwable.message))
                    }
                })
    }

}
