/*
 * Reports the result of creating an online document. A CreateWpsBean success becomes result true
 * with the bean as data, and a failure becomes result false with the throwable's message.
 */
package com.drarezo.plugin

import android.content.Context
import com.drarezo.http.rx.McObserver
import com.drarezo.onlinewps.CreateWpsBean

internal class CreateWpsObserver(val action: OnlineEditCreateAction, context: Context) : McObserver<CreateWpsBean>(context) {
    override fun onSuccess(value: CreateWpsBean) {
        action.pluginCallback.success(mapOf("result" to true, "data" to value))
    }

    override fun report(context: Context, e: Throwable) {

    }

    override fun onFailed(throwable: Throwable) {
        action.pluginCallback.error(mapOf("result" to false, "msg" to throwable.message))
    }
}
