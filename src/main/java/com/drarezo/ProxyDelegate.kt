/*
 * Defines what a page implementation must provide to run inside a hosting BaseActivity. Subclasses
 * receive the activity in the constructor and must implement every lifecycle hook the host
 * forwards, plus loadUrl. Helper methods pass title, menu and window-feature calls straight
 * through to that activity, and onActivityResult defaults to doing nothing.
 */
package com.drarezo

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drarezo.base.BaseActivity

abstract class ProxyDelegate
/**
 * 上下文
 */
constructor(protected var activity: BaseActivity<*>) {

    fun <T : View> findViewById(id: Int): T {
        return activity.findViewById(id)
    }

    open fun setTitle(title: CharSequence?) {
        activity.title = title
    }

    open fun invalidateOptionsMenu() {
        activity.invalidateOptionsMenu()
    }

    open fun requestWindowFeature(featureId: Int): Boolean {
        return activity.requestWindowFeature(featureId)
    }

    open fun hasWindowFeature(featureId: Int): Boolean {
        // Queries the activity's delegate property rather than the activity itself.
        return activity.delegate.hasWindowFeature(featureId)
    }

    /**
     * @return 是否需要对activity加入actionbar
     */
    fun hasActionbar(): Boolean {
        // Not open, so subclasses cannot override it, and hosts asking it always get false.
        return false
    }

    abstract fun onCreate(savedInstanceState: Bundle?)

    abstract fun onPostCreate(savedInstanceState: Bundle?)

    // May return null; the host passes the result straight to setContentView.
    abstract fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?

    abstract fun onStart()

    abstract fun onResume()

    abstract fun onStop()

    abstract fun onPause()

    abstract fun onDestroy()

    abstract fun onConfigurationChanged(newConfig: Configuration)

    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    /**
     * 跳转URL
     */
    abstract fun loadUrl(url: String?)

    companion object {

        /**
         * intent的extra
         */
        const val EXTRA_OPTIONS = "extras"

        /**
         * 跳转的页面
         */
        const val EXTRA_URL = "url"

        /**
         * extra中的json
         */
        const val EXTRA_JSON = "json"

        /**
         * 页面名称
         */
        const val EXTRA_PAGE_NAME = "pageName"
    }
}
