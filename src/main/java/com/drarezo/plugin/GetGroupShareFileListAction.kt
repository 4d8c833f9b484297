/*
 * Queries the IM content provider for a team's shared files off the main thread and returns them
 * as JSON to the stored plugin callback. The call runs on the IO scheduler, and the result is
 * handled on the main thread. The stream is bound to the ModuleWebActivity lifecycle, so
 * impl.activity must be that type.
 */
package com.drarezo.plugin

import android.net.Uri
import android.os.Bundle
import com.google.gson.Gson
import com.drarezo.im.provider.ImProvider
import com.branoro.activity.ModuleWebActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

internal class GetGroupShareFileListAction(private val impl: ImPluginImpl, private val pluginCallback: PluginCallback?, private val args: JSONObject) : () -> Unit{
    override fun invoke() {
        impl.mPluginCallback = pluginCallback
        Observable.fromCallable {
            val call = impl.requireContext().contentResolver?.call(
                    Uri.parse("content://${ImProvider.getAuthority(impl.requireContext())}"),
                    "get_team_sharefile_list",
                    "",
                    Bundle().apply {
                        putString("clientKeyword", args.optString("keyword"))
                        putString("teamId", args.optString("id"))
                        putInt("pageNo", args.optInt("pageno"))
                        putInt("pageSize", args.optInt("pagesize"))
                    })
            call
        }
        .compose((impl.activity as ModuleWebActivity).bindToLifecycle<Bundle>())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(Consumer<Bundle> {
            // The plugin's class loader is set before reading parcelables so the Bundle can
            // unmarshal them.
            it?.classLoader = impl.javaClass.classLoader
            val shareFileList = it?.getParcelableArray("shareFileList")
            if (shareFileList != null) {
                impl.mPluginCallback?.success(Gson().toJsonTree(shareFileList).toString())
            } else {
                impl.mPluginCallback?.error(it?.getString("msg"))
            }
        }, Consumer<Throwable> { e ->
            impl.mPluginCallback?.error(e.message)
        })
    }
}
