/*
 * Runs an employee-name lookup when the object is invoked as a function. EmployeeNamesCallable
 * runs on the io scheduler, and the stream passes through impl.bindToLifecycle(). The value or
 * error is then delivered on the main thread to EmployeeNamesConsumer or
 * EmployeeNamesErrorConsumer, each built with this query.
 */
package com.drarezo.plugin

import android.annotation.SuppressLint
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONArray

class EmployeeNamesQuery(val impl: ImPluginImpl, val args: JSONArray, val pluginCallback: PluginCallback) :
    () -> Unit {

    override fun invoke() {
        load()
    }

    /**
     * The Disposable returned by subscribe is not kept, so the CheckResult lint warning is
     * suppressed.
     */
    @SuppressLint("CheckResult")
    fun load() {
        Observable.fromCallable(QueryEmployeeNamesCallable(this))
            .subscribeOn(Schedulers.io())
            .compose(impl.bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(QueryEmployeeNamesConsumer(this), EmployeeNamesErrorConsumer(this))
    }
}
