/*
 * Shows a loading dialog, then asks the service proxy to open a web view with this activity's
 * intent extras, finishing itself once that call returns.
 */
package com.drarezo.appbrand.ipc

import android.os.Bundle
import com.drarezo.base.LifecycleFragmentActivity
import com.drarezo.widget.dialog.McTipsDialogDelegate

class AppBrandPreLoading : LifecycleFragmentActivity() {
    private val dialogDelegate by lazy { McTipsDialogDelegate(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dialogDelegate.showLoading(false)
        AppBrandServiceProxy.getInstance().openWebView(intent.extras){ finish() }
    }
}
