/*
 * Runs GroupNamesCallable on the io scheduler when invoked as a function and composes it with
 * impl.bindToLifecycle(). The list or the error is then handed on the main thread to
 * GroupNamesConsumer or GroupNamesErrorConsumer.
 */
package com.drarezo.plugin

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONArray

class GroupNamesQuery(val impl: ImPluginImpl, val args: JSONArray, val pluginCallback: PluginCallback) : () -> Unit {

    override fun invoke() {
        load()
    }

    /**
     * Each call starts a new subscription, and its Disposable is not kept.
     */
    fun load() {
        Observable.fromCallable(GroupNamesCallable(this))
                .compose(impl.bindToLifecycle<List<Map<String, String>>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(GroupNamesConsumer(this), GroupNamesErrorConsumer(this))
    }


}
