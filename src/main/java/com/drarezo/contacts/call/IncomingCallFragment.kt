/*
 * Sets up an incoming-call reminder: a one-time consent dialog, a saved on/off flag, and requests
 * for phone-state, call-log and floating-window permissions. attach runs inside a DialogChain
 * sequence and either shows TipDialogFragment, re-runs enableCallReminder, or moves straight to
 * the next dialog. enableCallReminder saves the flag and adds a UI-less IncomingCallFragment under
 * TAG, which calls apply once its activity exists. The fragment removes itself when apply's
 * callback fires or when the floating-window settings result returns, and each exit path advances
 * the DialogChain.
 */
package com.drarezo.contacts.call

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.drarezo.mobile.sdk.R
import com.drarezo.util.AppUtils
import com.drarezo.util.BuildConfigHelper
import com.drarezo.util.DialogChain
import com.drarezo.util.McPreferences
import com.drarezo.util.RomUtils
import com.branoro.fragment.McDialogFragment
import com.branoro.fragment.PermissionSettingDialog
import com.tbruyelle.rxpermissions2.RxPermissions

class IncomingCallFragment : Fragment() {

    /**
     * The chain is advanced before removal, so the next dialog is queued whatever happens to this
     * fragment; commitAllowingStateLoss lets the removal proceed even after the activity has saved
     * its state.
     */
    private fun dismiss() {
        DialogChain.get(this).next()
        parentFragmentManager.beginTransaction().remove(this)
                .commitAllowingStateLoss()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.let {
            // With no arguments the rationale flag defaults to false; dismiss is passed as the
            // action, so each apply path that runs the action also ends this fragment.
            apply(it, arguments?.getBoolean(EXTRA_SHOW_RATIONALE) ?: false, Runnable {
                dismiss()
            })
        }

    }

    /**
     * Any other request code is ignored and the fragment stays attached.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (RomUtils.ALERT_WINDOW_REQUEST_CODE == requestCode) {
            dismiss()
        }
    }

    /**
     * Either button clears the show-alert preference; only the agree button turns on the reminder.
     */
    class TipDialogFragment : McDialogFragment() {

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val appName = AppUtils.getAppName(requireContext())
            return AlertDialog.Builder(requireContext())
                    .setTitle(R.string.p_contacts_call_reminder_alert_title)
                    .setMessage(requireContext().getString(R.string.p_contacts_call_reminder_alert_message, appName, appName))
                    .setPositiveButton(R.string.p_contacts_call_reminder_protocol_agree) { dialog, which ->
                        McPreferences.getDefault().putBoolean(PREF_SHOW_CALL_REMIND_ALERT, false)
                        // The chain is not advanced here; the IncomingCallFragment added by
                        // enableCallReminder advances it when it dismisses.
                        IncomingCallFragment.enableCallReminder(requireActivity(), false)
                    }
                    .setNegativeButton(R.string.p_contacts_call_reminder_protocol_disagree) { dialog, which ->
                        DialogChain.get(this).next()
                        McPreferences.getDefault().putBoolean(PREF_SHOW_CALL_REMIND_ALERT, false)
                    }
                    .create()
        }
    }


    companion object {
        private const val TAG = "IncomingCallFragment"
        private const val EXTRA_SHOW_RATIONALE = "showRationale"
        private const val PREF_ENABLE_CALL_REMIND = "enable_call_reminder"
        private const val PREF_SHOW_CALL_REMIND_ALERT = "show_call_reminder_alert"

        /**
         * requestEachCombined emits one combined result for both permissions. If it is denied and
         * shouldShowRequestPermissionRationale is false, the action runs at once. If both are
         * granted but the floating window is not allowed, the permission request is started and
         * the action is not run here.
         */
        @JvmStatic
        fun apply(activity: FragmentActivity, shouldShowRequestPermissionRationale: Boolean, action: Runnable? = null) {
            val rxPermission = RxPermissions(activity)
            rxPermission.requestEachCombined(
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_CALL_LOG)
                    .subscribe { permission ->
                        if (!permission.granted) {
                            if (shouldShowRequestPermissionRationale) {
                                // The combined permission name joins the individual names with ", "
                                permission.name?.split(", ")?.forEach {
                                    // A denied permission that no longer qualifies for a rationale
                                    // will not bring up the system prompt again, so the settings
                                    // dialog is shown instead, and its dismissal runs the action.
                                    if (ActivityCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_DENIED
                                            && !ActivityCompat.shouldShowRequestPermissionRationale(activity, it)) {
                                        val dialog = PermissionSettingDialog()
                                        dialog.setOnDismissListener { action?.run() }
                                        dialog.showDialog(activity.supportFragmentManager, it)
                                        // Leaves the whole lambda, so at most one settings dialog
                                        // is shown even when both permissions match.
                                        return@subscribe
                                    }
                                }
                            } else {
                                action?.run()
                            }
                            return@subscribe
                        }
                        if (!RomUtils.checkFloatWindowPermission(activity)) {
                            // The flow continues only when onActivityResult receives
                            // RomUtils.ALERT_WINDOW_REQUEST_CODE.
                            RomUtils.applyPermission(activity, IncomingCallFragment::class.java.simpleName)
                            return@subscribe
                        }
                        action?.run()
                    }

        }

        @JvmStatic
        fun disableCallReminder() {
            // Only the flag changes; granted permissions are left as they are.
            McPreferences.getDefault().putBoolean(PREF_ENABLE_CALL_REMIND, false)
        }

        @JvmStatic
        fun enableCallReminder(activity: FragmentActivity, shouldShowRequestPermissionRationale: Boolean = false) {
            McPreferences.getDefault().putBoolean(PREF_ENABLE_CALL_REMIND, true)
            activity.supportFragmentManager.beginTransaction().apply {
                // Any existing instance under TAG is removed in the same transaction as the add,
                // so only one such fragment stays attached.
                activity.supportFragmentManager.findFragmentByTag(TAG)?.run {
                    remove(this)
                }
            }.add(IncomingCallFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(EXTRA_SHOW_RATIONALE, shouldShowRequestPermissionRationale)
                }
            }, TAG).commitAllowingStateLoss()
        }

        @JvmStatic
        fun isEnableCallReminder(context: Context): Boolean {

            // All four checks must pass: for example, the flag is true but the floating-window
            // permission has been revoked, so the result is false.
            return McPreferences.getDefault().getBoolean(PREF_ENABLE_CALL_REMIND, false)
                    && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED
                    && RomUtils.checkFloatWindowPermission(context)
        }

        @JvmStatic
        fun attach(activity: FragmentActivity) {
            // When this build check is false, the code goes straight to the next dialog in the
            // chain.
            if (BuildConfigHelper.fCallerInfo()) {
                if (McPreferences.getDefault().getBoolean(PREF_SHOW_CALL_REMIND_ALERT, true)) {
                    TipDialogFragment().apply {
                        isCancelable = false
                    }.show(activity.supportFragmentManager)
                    return
                } else if (isEnableCallReminder(activity)) {
                    enableCallReminder(activity)
                    return
                }
            }
            DialogChain.get(activity).next()
        }
    }
}
