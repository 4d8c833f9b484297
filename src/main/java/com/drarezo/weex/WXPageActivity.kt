package com.drarezo.weex

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import com.drarezo.base.BaseActivity
import com.drarezo.sdk.MxApplication

/**
 * Shows the Weex page whose url is the intent data (started by class name from MideaCommon, and by
 * the Weex demo screen): the page itself is run by a WeexDelegate.
 */
class WXPageActivity : BaseActivity<MxApplication>() {
    private val delegate by lazy { WeexDelegate.create(this) }

    override fun hasActionbar(): Boolean = delegate.hasActionbar()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        delegate.onCreate(savedInstanceState)
        setContentView(delegate.onCreateView(layoutInflater, null, savedInstanceState))
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        delegate.onPostCreate(savedInstanceState)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        delegate.onConfigurationChanged(newConfig)
    }

    override fun onStart() {
        super.onStart()
        delegate.onStart()
    }

    override fun onResume() {
        super.onResume()
        delegate.onResume()
    }

    override fun onPause() {
        super.onPause()
        delegate.onPause()
    }

    override fun onStop() {
        super.onStop()
        delegate.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        delegate.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        delegate.onActivityResult(requestCode, resultCode, data)
    }
}
