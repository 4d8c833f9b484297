/*
 * Shows the app-update prompt as a dialog fragment built from the version info passed in its
 * arguments. The companion `show` stores that info and an `onlyShow` flag in the arguments,
 * `onCreate` reads the info back, and `onCreateDialog` chooses between two button layouts based on
 * the flag. Callers attach a download click listener and a cancel listener through the setters.
 * Dismissing, pressing the later button or confirming in the info-only layout all reach the same
 * cancel listener.
 */
package com.drarezo.main

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import com.drarezo.base.LifecycleDialogFragment
import com.drarezo.datatrace.TraceReport
import com.drarezo.mam.MamSdk
import com.drarezo.mobile.sdk.R
import com.drarezo.util.McPreferences
import com.drarezo.util.TimeUtil
import com.branoro.map.sdk.model.VersionInfo
import com.branoro.widget.UpdateAppDialog

class UpdateDialogFragment : LifecycleDialogFragment() {
    private var mClickDownloadListener: View.OnClickListener? = null
    private lateinit var mVersionInfo: VersionInfo
    private var mOnCancelListener: OnCancelListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The `!!` throws when the arguments lack "versionInfo", so instances must come from
        // `show` in the companion, not from a bare constructor.
        mVersionInfo = arguments?.getParcelable<VersionInfo>("versionInfo")!!
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Every dialog creation records the current time under "updateDialogTimestamp", including
        // recreation of the same fragment.
        McPreferences.getDefault().putLong("updateDialogTimestamp", TimeUtil.getTimeInMillis())
        // The release note comes from `MamSdk.appVersion()`, while the version label and force
        // flag come from the argument `mVersionInfo`.
        val versionInfo: VersionInfo = MamSdk.appVersion()
        val releaseNote = versionInfo.releaseNote
        val builder = UpdateAppDialog.Builder(requireContext())
        // In the info-only layout there is no download action: the single button just notifies the
        // cancel listener.
        if (arguments?.getBoolean("onlyShow", false) == true) {
            builder.setTitle(getString(R.string.dialog_tips))
                    .setVersion(getUpdateAppVersion())
                    .setMessage(releaseNote)
                    .setDialogTipsTop(getString(R.string.p_main_app_update_newest))
                    .setPositiveButton(requireContext().getString(R.string.p_session_voice_guide_knows)) { mOnCancelListener?.onCancel() }
                    .setForceUpdate(mVersionInfo.isForceUpdate())
        } else {
            // The positive button runs `mClickDownloadListener`, which is null unless
            // `setOnClickDownloadListener` ran before the dialog was built.
            builder.setTitle(getString(R.string.dialog_tips))
                    .setVersion(getUpdateAppVersion())
                    .setMessage(releaseNote)
                    .setPositiveButton(null, mClickDownloadListener)
                    .setNegativeButton(getString(R.string.p_main_app_update_later)) {
                        val bundle = Bundle().apply {
                            putString("module", "版本更新")
                            putString("page_name", "版本更新")
                            putString("card_content", "稍后更新")
                        }
                        // A button_click trace event is reported before the cancel listener runs.
                        TraceReport.report("button_click", bundle)
                        mOnCancelListener?.onCancel()
                    }
                    .setForceUpdate(mVersionInfo.isForceUpdate())
        }
        return builder.create();
    }

    /**
     * Cancelling through back or touching outside also reaches the cancel listener.
     */
    override fun onCancel(dialog: DialogInterface) {
        mOnCancelListener?.onCancel()
    }

    private fun getUpdateAppVersion(): String {
        val version = mVersionInfo.version
        val versions = version.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val releaseVersion = if (versions.size > 3) versions[0] + "." + versions[1] + "." + versions[2] else version
        return getString(R.string.connect) + releaseVersion
    }

    fun setOnClickDownloadListener(listener: View.OnClickListener) {
        mClickDownloadListener = listener
    }

    interface OnCancelListener {
        fun onCancel()
    }

    fun setOnCancelListener(listener: OnCancelListener) {
        this.mOnCancelListener = listener
    }

    companion object {
        fun show(fm: FragmentManager, versionInfo: VersionInfo, onlyShow: Boolean): UpdateDialogFragment {
            return UpdateDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("versionInfo", versionInfo)
                    putBoolean("onlyShow", onlyShow)
                }
                // The fragment is returned so the caller can attach listeners after `show` has
                // been requested.
                show(fm, UpdateDialogFragment::class.java.simpleName)
            }
        }
    }
}
