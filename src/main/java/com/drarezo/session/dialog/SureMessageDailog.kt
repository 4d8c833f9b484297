/*
 * A two-button confirmation dialog. The constructor inflates the binding, shows the optional tip
 * and wires both buttons. Each button calls its listener, read from a field when clicked, so
 * listeners can be set at any time after construction. Without a listener, a button simply
 * dismisses the dialog.
 */
package com.drarezo.session.dialog

import android.app.Activity
import android.app.Dialog
import android.text.TextUtils
import android.view.View

import com.drarezo.mobile.sdk.R
import com.drarezo.mobile.sdk.databinding.PSessionDialogSureMessageBinding

class SureMessageDailog(activity: Activity, tip: String?) : Dialog(activity, R.style.InputDialog) {

    lateinit var mActivity: Activity
    private lateinit var layoutBinding: PSessionDialogSureMessageBinding
    private var onCancelListener: View.OnClickListener? = null
    private var onSureListener: View.OnClickListener? = null

    init {
        mActivity = activity
        layoutBinding = PSessionDialogSureMessageBinding.inflate(layoutInflater)
        setContentView(layoutBinding.root)
        tip?.let {
            layoutBinding.tvTip.text = tip
        }
        // Once a cancel listener is set, the dialog no longer dismisses itself on cancel, so the
        // listener must call dismiss when it wants the dialog closed.
        layoutBinding.tvCancel.setOnClickListener {
            if (onCancelListener == null) {
                dismiss()
            } else {
                onCancelListener!!.onClick(it)
            }
        }
        // The same rule holds here: a sure listener replaces the automatic dismiss.
        layoutBinding.tvSure.setOnClickListener {
            if (onSureListener == null) {
                dismiss()
            } else {
                onSureListener!!.onClick(it)
            }
        }
    }

    fun setCancelBtnText(txt: String?) {
        if (TextUtils.isEmpty(txt)) {
            layoutBinding.tvCancel.visibility = View.GONE
        } else {
            layoutBinding.tvCancel.visibility = View.VISIBLE
            layoutBinding.tvCancel.text = txt
        }
        // The divider copies the cancel button's visibility, so null or empty text leaves only the
        // sure button and no separator.
        layoutBinding.viewDivider.visibility = layoutBinding.tvCancel.visibility
    }

    fun setOnCancelListener(onCancelListener: View.OnClickListener) {
        this.onCancelListener = onCancelListener
    }

    fun setOnSureListener(onSureListener: View.OnClickListener) {
        this.onSureListener = onSureListener
    }
}
