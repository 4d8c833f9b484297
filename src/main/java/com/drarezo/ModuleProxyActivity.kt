/*
 * Hosts a page by forwarding each activity lifecycle callback to a ProxyDelegate built by
 * WeexDelegate. Every override calls the superclass first and then the delegate, so the delegate
 * sees the activity already in that state. The delegate is created on first use and kept for the
 * activity's life.
 */
package com.drarezo

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import com.drarezo.base.BaseActivity
import com.drarezo.base.StatusBarUtil
import com.drarezo.sdk.MxApplication
import com.drarezo.weex.WeexDelegate

class ModuleProxyActivity : BaseActivity<MxApplication>() {

    private var mDelegate: ProxyDelegate? = null

    /**
     * Creates the delegate on first access, from whichever callback runs first, and reuses it
     * after that.
     */
    private val proxyDelegate: ProxyDelegate
        get() {
            if (mDelegate == null) {
                mDelegate = WeexDelegate.create(this)
            }
            return mDelegate!!
        }

    override fun setStatusBarColor(color: Int) {
        // Uses the swipe-back variant of status bar coloring for this activity.
        StatusBarUtil.setColorForSwipeBack(this, color)
    }

    override fun hasActionbar(): Boolean {
        return proxyDelegate.hasActionbar()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        proxyDelegate.onCreate(savedInstanceState)
        // The delegate's onCreate runs before its view is built, and that view becomes the whole
        // content with no parent container.
        setContentView(proxyDelegate.onCreateView(layoutInflater, null, savedInstanceState))
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        proxyDelegate.onPostCreate(savedInstanceState)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        proxyDelegate.onConfigurationChanged(newConfig)
    }

    override fun onStart() {
        super.onStart()
        proxyDelegate.onStart()
    }

    override fun onResume() {
        super.onResume()
        proxyDelegate.onResume()
    }

    override fun onPause() {
        super.onPause()
        proxyDelegate.onPause()
    }

    override fun onStop() {
        super.onStop()
        proxyDelegate.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        proxyDelegate.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        proxyDelegate.onActivityResult(requestCode, resultCode, data)
    }
}
