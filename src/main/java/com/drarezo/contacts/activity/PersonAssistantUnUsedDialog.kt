/*
 * Shows a modal prompt from a fixed layout and reports when the user confirms it. showUnUsedDialog
 * creates the fragment, stores the callback and shows it through the activity's fragment manager.
 * onCreateDialog wires the confirm button to dismiss the dialog first and then call back.
 */
package com.drarezo.contacts.activity

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.drarezo.mobile.sdk.R
import com.branoro.fragment.McDialogFragment

/**
 * 个人助理未使用提示框
 */
class PersonAssistantUnUsedDialog : McDialogFragment() {

    /**
     * Null until showUnUsedDialog sets it, so the safe call on confirm turns a missing callback
     * into a no-op.
     */
    private var callBack: CallBack? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val contentView = LayoutInflater.from(requireContext()).inflate(R.layout.p_contacts_person_assistant_unused, null)
        val dialog = AlertDialog.Builder(requireContext(), R.style.appDialog).setView(contentView).create()
        contentView.findViewById<TextView>(R.id.dialog_confirm).setOnClickListener {
            dialog.dismiss()
            callBack?.callBack()
        }
        dialog.window?.setDimAmount(0.6f)
        // Taps outside are ignored, so only the confirm button closes the dialog by touch.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    interface CallBack {
        fun callBack()
    }

    companion object {
        @JvmStatic
        fun showUnUsedDialog(activity: FragmentActivity, callBack: CallBack) {
            val dialog = PersonAssistantUnUsedDialog().apply {
                this.callBack = callBack
            }
            dialog.show(activity.supportFragmentManager)
        }
    }
}
