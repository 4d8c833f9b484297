/*
 * Asks OnLineWpsHelper for a preview URL of the online document named by fileWpsId. The request
 * runs on the IO scheduler, and results arrive on the main thread at PreviewFetchUrlObserver,
 * which answers pluginCallback.
 */
package com.drarezo.plugin

import com.drarezo.onlinewps.OnLineWpsHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

internal class GetOnlinePreviewFetchUrlAction(
        val plugin: ImPluginImpl,
        val args: JSONObject,
        val pluginCallback: PluginCallback
) : () -> Unit {

    override fun invoke() {
        // optString gives an empty string when fileWpsId is absent, so the request is still sent.
        val fileWpsId = args.optString("fileWpsId")
        OnLineWpsHelper.previewOnLineWps(plugin.requireActivity(), fileWpsId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(PreviewFetchUrlObserver(this, plugin.requireActivity()))
    }
}
