/*
 * Shows an alert asking the user to grant the floating-window permission; confirming starts the
 * ROM-specific request through RomUtils, while cancelling closes the host's whole task.
 */
package com.drarezo.appbrand

import android.app.Dialog
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.drarezo.mobile.sdk.R
import com.drarezo.util.RomUtils

/**
 * 权限申请Dialog
 */
class AppBrandPermissionDialog : DialogFragment() {

    /**
     * Touches outside are ignored, so only the back key cancels; the positive button dismisses,
     * which does not count as a cancel.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
                .setTitle(R.string.p_appbrand_request_float_window_permission_title)
                .setMessage(getString(R.string.p_appbrand_request_float_window_permission_description, getString(R.string.connect)))
                .setPositiveButton(R.string.p_appbrand_request_float_window_permission_granted) { dialog, _ ->
                    RomUtils.applyPermission(activity as FragmentActivity)
                    dialog.dismiss()
                }
                .create().apply { setCanceledOnTouchOutside(false) }
    }

    /**
     * Ends the task on Lollipop and up, otherwise every activity of the affinity.
     */
    override fun onCancel(dialog: DialogInterface) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity?.finishAndRemoveTask()
        } else {
            activity?.finishAffinity()
        }
    }

}
