/*
 * Shows one Weex page: the bundle URL is the intent data (WeexDemoActivity opens scanned URLs here).
 */
package com.drarezo.dev.uikit.activity.weex

import android.os.Bundle
import android.widget.FrameLayout

class WXPageActivity : AbsWeexActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this)
        setContentView(container)
        setContainer(container)
    }
}
