/*
 * Provides a title-less base activity that shows loading spinners and tips dialogs through one
 * cached TipsDialogDelegate. Calls can come from any thread, because every show or hide call is
 * posted with runOnUiThread.
 */
package com.drarezo.base

import android.os.Bundle
import android.view.Window
import androidx.fragment.app.FragmentActivity

abstract class TipsDialogActivity : LifecycleActivity(), ITipsDialog {

    /**
     * The tipsDialogDelegate getter builds a new delegate on every call. This lazy property keeps
     * one instance, so showing and hiding act on the same dialog.
     */
    val dialogDelegate: TipsDialogDelegate by lazy { getTipsDialogDelegate() }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before super.onCreate sets up the content.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
    }

    override fun showLoading() {
        runOnUiThread {
            // With no argument, the loading dialog is cancelable.
            dialogDelegate.showLoading(true)
        }
    }

    override fun showLoading(cancel: Boolean) {
        runOnUiThread {
            dialogDelegate.showLoading(cancel)
        }
    }

    override fun showLoading(msg: String, cancel: Boolean) {
        runOnUiThread {
            dialogDelegate.showLoading(msg, cancel)
        }
    }

    override fun showTips(type: Int, msg: String) {
        runOnUiThread {
            dialogDelegate.showTips(type,msg)
        }
    }

    override fun showTips(type: Int, msg: String, cancelable: Boolean) {
        runOnUiThread {
            dialogDelegate.showTips(type,msg,cancelable)
        }
    }

    override fun showTips(type: Int, msg: String, duration: Long) {
        runOnUiThread {
            dialogDelegate.showTips(type,msg,duration)
        }
    }

    override fun hideTipsDialog() {
        runOnUiThread {
            dialogDelegate.hideTipsDialog()
        }
    }

    override fun isShowing(): Boolean {
        // Reads the state directly instead of posting to the UI thread, so it returns at once.
        return dialogDelegate.isShowing()
    }

    override fun getTipsDialogDelegate(): TipsDialogDelegate =
        TipsDialogDelegate(this as FragmentActivity)

}
