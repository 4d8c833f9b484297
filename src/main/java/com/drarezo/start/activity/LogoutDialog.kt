/*
 * Confirmation dialog that opens LogoutActivity when OK is pressed. showDialog builds it from an
 * optional message and a cancelable flag, which are stored in the fragment arguments, and
 * registers it under a fixed tag.
 */
package com.drarezo.start.activity

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import com.drarezo.mobile.sdk.R
import com.branoro.fragment.McDialogFragment

class LogoutDialog : McDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // A null message falls back to the default logout tips string.
        var msg = requireArguments().getString(ARG_MSG)
            ?: getString(R.string.logout_tips)

        // If cancelable is false there is no Cancel button, and showDialog also marks the fragment
        // non-cancelable, so Back cannot close it either.
        var cancelable = requireArguments().getBoolean(ARG_CANCELABLE)

        val builder = AlertDialog.Builder(requireContext())
            .setMessage(msg)
        if (cancelable) {
            builder.setNegativeButton(R.string.cancel, null)
        }
        builder.setPositiveButton(R.string.ok) { dialog, which ->
            startActivity(Intent(context, LogoutActivity::class.java))
        }

        return builder.create()
    }

    companion object {
        private const val TAG = "LogoutDialog"
        private const val ARG_MSG = "msg";
        private const val ARG_CANCELABLE = "cancelable"

        @JvmStatic
        @JvmOverloads
        fun showDialog(fragmentManager: FragmentManager, msg: String?, cancelable: Boolean = true) {
            // If a dialog with this tag is already attached, the call dismisses it and shows
            // nothing. Repeated calls therefore alternate between showing and hiding.
            var dialog = fragmentManager.findFragmentByTag(TAG) as LogoutDialog?
            if (dialog != null) {
                dialog.dismissAllowingStateLoss()
            } else {
                dialog = LogoutDialog()
                val bundle = Bundle()
                bundle.putString(ARG_MSG, msg)
                bundle.putBoolean(ARG_CANCELABLE, cancelable)
                dialog.arguments = bundle
                dialog.isCancelable = cancelable
                dialog.show(fragmentManager, TAG)
            }
        }
    }

}
