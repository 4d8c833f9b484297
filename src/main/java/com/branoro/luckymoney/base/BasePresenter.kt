/*
 * Holds the context and the view callback a presenter talks to, and lets presenters tie Rx streams
 * to the callback's lifecycle when the callback is one of the known screen types. The application
 * context is taken once, at construction.
 */
package com.branoro.luckymoney.base

import android.content.Context
import com.drarezo.base.BaseFragment
import com.drarezo.base.LifecycleActivity
import com.drarezo.base.LifecycleFragment
import com.trello.rxlifecycle3.LifecycleTransformer

abstract class BasePresenter<V>{
    var context: Context
    var applicationContext : Context
    @get:JvmName("callbackField") @set:JvmName("callbackField") var callback : V
    fun getCallback(): V = callback
    constructor(context: Context, callback: V){
        this.context = context
        applicationContext = this.context.applicationContext
        this.callback = callback
    }

    // Binds to the lifecycle of the callback when it is a lifecycle-aware screen, otherwise null
    open fun <T> bindToLifecycle(): LifecycleTransformer<T>? {
        if (callback is LifecycleActivity) {
            return (callback as LifecycleActivity).bindToLifecycle()
        } else if (callback is BaseFragment) {
            return (callback as BaseFragment).bindToLifecycle()
        } else if (callback is LifecycleFragment) {
            return (callback as LifecycleFragment).bindToLifecycle()
        }
        // Callers must handle null, because a plain callback gives no lifecycle binding.
        return null
    }
}
