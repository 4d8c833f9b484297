/*
 * Reads the new document's name, type, sid, recipient and scene from args and starts its creation
 * through OnLineWpsHelper. The work runs on IO and is observed on the main thread, where
 * CreateWpsObserver answers pluginCallback.
 */
package com.drarezo.plugin

import com.drarezo.onlinewps.OnLineWpsHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

internal class OnlineEditCreateAction(
        val plugin: ImPluginImpl,
        val args: JSONObject,
        val pluginCallback: PluginCallback
) : () -> Unit {
    override fun invoke() {
        // Missing keys become empty strings rather than nulls, and they are passed on unchanged.
        val fileName = args.optString("fileName")
        val fileType = args.optString("fileType")
        val sid = args.optString("sid")
        val toId = args.optString("toId")
        val toName = args.optString("toName")
        val scene = args.optString("scene")

        OnLineWpsHelper.createOnLineWps(plugin.requireActivity(), fileName, fileType, sid, toId, toName, scene).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(CreateWpsObserver(this, plugin.requireActivity()))
    }

}
