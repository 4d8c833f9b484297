/*
 * Shows a dialog that explains why a permission is needed and offers to open this app's system
 * settings page. showDialog picks the message for the permission and shows the fragment.
 * onCreateDialog then builds the AlertDialog from that message, and onDismiss notifies an optional
 * listener and can finish the host activity. tipRes has to be set before the dialog is created,
 * which showDialog does by assigning it before calling show.
 */
package com.branoro.fragment

import android.Manifest
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.drarezo.mobile.sdk.R

class PermissionSettingDialog : DialogFragment() {
    private var mOnOnDismissListener: DialogInterface.OnDismissListener? = null
    /**
     * Set through the three-argument showDialog and kept in the saved state; when true, dismissing the dialog also
     * finishes the host activity.
     */
    private var finishActivity: Boolean = false
    /**
     * String resource for the dialog message, chosen by showDialog from the permission name.
     */
    private var tipRes: Int = 0
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("tipRes", tipRes)
        outState.putBoolean("finishActivity", finishActivity)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        savedInstanceState?.let {
            tipRes = it.getInt("tipRes", tipRes)
            finishActivity = it.getBoolean("finishActivity", finishActivity)
        }
        val dialog = AlertDialog.Builder(context!!)
            .setTitle(R.string.mc_request_permission_title)
            .setMessage(tipRes)
            .setPositiveButton(R.string.mc_request_permission_to_settings) { _, _ ->
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                // A package-scheme Uri carrying this app's package name opens this app's own
                // details page rather than a general settings list.
                val uri = Uri.fromParts("package", context!!.packageName, null)
                intent.data = uri
                startActivity(intent)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
        return dialog
    }

    /**
     * Stores the flag before delegating, so it is in place by the time the dialog is dismissed.
     */
    fun showDialog(fragmentManager: FragmentManager, permission: String, finishActivity: Boolean) {
        this.finishActivity = finishActivity
        showDialog(fragmentManager, permission)
    }

    fun showDialog(fragmentManager: FragmentManager, permission: String) {
        // Related permissions share one text, for example both storage permissions map to
        // mc_request_external_storage. Any permission not listed gets the settings button's own
        // text as its message.
        tipRes = when (permission) {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                R.string.mc_request_external_storage
            }

            Manifest.permission.RECORD_AUDIO -> {
                R.string.mc_request_audio_permission
            }

            Manifest.permission.CAMERA -> {
                R.string.mc_request_camera_permission
            }

            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION -> {
                R.string.mc_request_location_permission
            }

            Manifest.permission.READ_PHONE_STATE -> {
                R.string.mc_request_read_phone
            }

            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.GET_ACCOUNTS -> {
                R.string.mc_request_read_contacts
            }

            Manifest.permission.SEND_SMS,
            Manifest.permission.READ_SMS -> {
                R.string.mc_request_read_sms
            }

            Manifest.permission.READ_CALL_LOG -> {
                R.string.mc_request_read_call_log
            }

            Manifest.permission.REQUEST_INSTALL_PACKAGES -> {
                R.string.mc_request_install_packages
            }

            else -> {
                R.string.mc_request_permission_to_settings
            }
        }
        // The simple class name is the fragment tag, so every instance uses the same tag.
        show(fragmentManager, javaClass.simpleName)
    }


    fun setOnDismissListener(listener: DialogInterface.OnDismissListener) {
        this.mOnOnDismissListener = listener
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The listener is called before finish() is requested, so it runs while the activity is
        // not yet finishing.
        mOnOnDismissListener?.onDismiss(dialog)
        if (finishActivity) activity?.finish()
    }
}
