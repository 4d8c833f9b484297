/*
 * Deletes a shared file from a group as a plugin action. The callable from impl runs on the io
 * scheduler and its result Bundle is read on the main thread. A true "result" reports success to
 * the plugin callback and shows a success toast. Otherwise the Bundle's "msg" value goes to the
 * error callback and a failure toast is shown.
 */
package com.drarezo.plugin

import android.os.Bundle
import com.drarezo.mobile.sdk.R
import com.drarezo.util.ToastUtils
import com.branoro.activity.ModuleWebActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

/**
 * Implementing () -> Unit lets an instance be passed or run anywhere a no-argument function is
 * expected.
 */
class RemoveGroupShareFileAction(val impl: ImPluginImpl, val args: JSONObject,
                                 private val pluginCallback: PluginCallback): (() -> Unit) {

    override fun invoke() {
        Observable.fromCallable(RemoveGroupShareFileCallable(this))
                .subscribeOn(Schedulers.io())
                .compose((impl.activity as ModuleWebActivity).bindToLifecycle<Bundle>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Bundle> {
                    override fun accept(bundle: Bundle?) {
                        val result = bundle!!.getBoolean("result")
                        if (result) {
                            pluginCallback.success()
                            ToastUtils.showLong(impl.requireContext(), impl.getString(R.string.mc_file_center_delete_group_file_success))
                        } else {
                            pluginCallback.error(bundle["msg"])
                            ToastUtils.showLong(impl.requireContext(), impl.getString(R.string.mc_file_center_delete_group_file_fail))
                        }
                    }
                }, Consumer<Throwable> { e ->
                    pluginCallback.error(e.message)
                    ToastUtils.showLong(impl.requireContext(), impl.getString(R.string.mc_file_center_delete_group_file_fail))
                }
                )
    }
}
