/*
 * Non-cancelable alert fragment that shows one message with an OK button. The message is passed in
 * the fragment arguments, so it is kept when the fragment is recreated.
 */
package com.drarezo.start.activity

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.branoro.fragment.McDialogFragment

class KickedDialog : McDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // requireArguments throws if arguments were never set, so the dialog must be created
        // through newInstance.
        var msg = requireArguments().getString(EXTRA_MSG)
        val builder = AlertDialog.Builder(requireContext())
            .setMessage(msg)
            .setPositiveButton(android.R.string.ok) { dialog, which ->
                dialog.dismiss()
            }.setCancelable(false)
        return builder.create()
    }

    companion object {

        private const val EXTRA_MSG = "msg"

        @JvmStatic
        fun newInstance(msg: String): KickedDialog {
            val dialog = KickedDialog()
            val bundle = Bundle()
            bundle.putString(EXTRA_MSG, msg)
            dialog.arguments = bundle
            return dialog
        }

    }
}
