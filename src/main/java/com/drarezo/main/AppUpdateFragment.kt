/*
 * Drives the update dialog and APK download, hosted either by AppUpdateActivity or by another
 * screen's fragment manager. onAttach reads the arguments that show() stored, then opens
 * UpdateDialogFragment. A download click reports a trace event and calls downloadApk. For a forced
 * update, the fragment tracks progress in a loading dialog, installs on completion and exits the
 * app on failure. A non-forced update hands the download to UploadListener and closes at once.
 * Closing means finishing the host activity when it is AppUpdateActivity; otherwise release()
 * advances DialogChain and removes the fragment.
 */
package com.drarezo.main

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloadLargeFileListener
import com.liulishuo.filedownloader.exception.FileDownloadOutOfSpaceException
import com.drarezo.base.AppManager
import com.drarezo.base.LifecycleFragment
import com.drarezo.datatrace.TraceReport
import com.drarezo.filedownloader.MideaFileDownloader
import com.drarezo.mam.MamSdk
import com.drarezo.mobile.sdk.R
import com.drarezo.sdk.MxManager
import com.drarezo.util.AppUtils
import com.drarezo.util.DialogChain
import com.drarezo.util.SDCardUtils
import com.drarezo.widget.dialog.McTipsDialogDelegate
import com.branoro.map.sdk.model.VersionInfo
import java.io.File

/**
 * 应用内更新处理页面
 *
 *
 */
class AppUpdateFragment : LifecycleFragment() {
    private lateinit var mTipsDialogDelegate: McTipsDialogDelegate
    private var mForceUpdate = false
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mTipsDialogDelegate = McTipsDialogDelegate(requireActivity())
        // Without version info there is nothing to show, so the fragment closes immediately.
        val versionInfo = arguments?.getParcelable<VersionInfo?>("versionInfo")
        if (versionInfo != null) {
            mForceUpdate = versionInfo.isForceUpdate
            // Arguments are non-null here, because versionInfo was read from them.
            val onlyShow = arguments?.getBoolean("onlyShow", false)!!
            val dialogFragment = UpdateDialogFragment.show(childFragmentManager, versionInfo, onlyShow)
            dialogFragment.setOnClickDownloadListener { v ->
                val bundle = Bundle()
                // Trace bundle for the download-button click; the values are fixed strings.
                bundle.putString("module", "\u7248\u672c\u66f4\u65b0") // 固定字段 版本更新
                bundle.putString("page_name", "\u7248\u672c\u66f4\u65b0") // 页面名字
                bundle.putString("card_content", "\u7acb\u5373\u66f4\u65b0") // 卡片名称 立即更新
                TraceReport.report("button_click", bundle)
                downloadApk(versionInfo)
            }
            dialogFragment.setOnCancelListener(object : UpdateDialogFragment.OnCancelListener {
                override fun onCancel() {
                    if (activity is AppUpdateActivity) {
                        requireActivity().finish()
                    } else {
                        release()
                    }
                }
            })
        } else {
            if (activity is AppUpdateActivity) {
                requireActivity().finish()
            } else {
                release()
            }
        }
    }

    private fun downloadApk(versionInfo: VersionInfo) {
        // For example, flavor "prod" and version "2.1.0" give "prod_v2.1.0.apk". The file goes in
        // external cache when SDCardUtils reports the card usable, and in internal cache
        // otherwise.
        val fileName = "${MxManager.config().flavor}_v${versionInfo.version}.apk"
        val apkPath =
            if (SDCardUtils.isSDCardEnable(requireContext())) File(
                requireContext().externalCacheDir,
                fileName
            ).path else File(requireContext().cacheDir, fileName).path
        // Only forced updates keep a listener tied to this fragment. A non-forced download runs
        // with an application-context listener, because the fragment closes right after starting
        // it.
        val fileDownloadListener = if (versionInfo.isForceUpdate) {
            object : FileDownloadLargeFileListener() {
                override fun pending(task: BaseDownloadTask, soFarBytes: Long, totalBytes: Long) {

                }

                override fun progress(
                    task: BaseDownloadTask,
                    soFarBytes: Long,
                    totalBytes: Long
                ) {
                    // For example, 2,500,000 of 10,000,000 bytes gives 25. A negative total, such
                    // as -1, makes the value negative, which selects the text without a
                    // percentage.
                    val percent = (soFarBytes * 100.0 / totalBytes).toInt()
                    mTipsDialogDelegate.dialog?.findViewById<TextView?>(R.id.dialog_tip)?.text =
                        if (percent < 0) {
                            getString(R.string.p_main_downloading_no_percent)
                        } else {
                            getString(R.string.p_main_downloading_percent, percent)
                        }
                }

                override fun paused(task: BaseDownloadTask, soFarBytes: Long, totalBytes: Long) {

                }

                override fun completed(task: BaseDownloadTask) {
                    installApk(task.path)
                }

                override fun error(task: BaseDownloadTask, e: Throwable?) {
                    // Out-of-space errors get a specific message; otherwise the exception's
                    // message is used, or only the default text when it is null.
                    showErrorAndExit(if (e is FileDownloadOutOfSpaceException) getString(R.string.p_main_error_no_disk_space) else e?.message)
                }

                override fun warn(task: BaseDownloadTask) {

                }
            }
        } else {
            UploadListener(requireContext().applicationContext)
        }

        // The cast lets newTask take the listener from either branch. Failed transfers are retried
        // up to MAX_RETRY (3) times.
        MideaFileDownloader.getInstance().newTask(
            MamSdk.appVersion().bundle,
            apkPath,
            fileDownloadListener as FileDownloadListener
        )
            .setAutoRetryTimes(MAX_RETRY)
            .start()

        // A forced update keeps the user on a loading dialog, whose R.id.dialog_tip text the
        // progress callback rewrites.
        if (versionInfo.isForceUpdate) {
            mTipsDialogDelegate.showLoading(getString(R.string.p_main_downloading_no_percent), false)
        } else {
            if (activity is AppUpdateActivity) {
                requireActivity().finish()
                // Removes the transition so the activity disappears without animation.
                requireActivity().overridePendingTransition(0, 0)
            } else {
                release()
            }
        }
    }

    private fun showErrorAndExit(msg: String? = null) {
        AlertDialog.Builder(requireContext())
            .setMessage(
                if (msg.isNullOrEmpty()) getString(R.string.p_main_force_update_failed) else "$msg,${
                    getString(
                        R.string.p_main_force_update_failed
                    )
                }"
            )
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                AppManager.exit()
            }
            .show()
    }

    private fun installApk(path: String) {
        val appName = AppUtils.getAppName(requireContext())
        AppUtils.installApk(
            requireActivity(),
            path,
            getString(R.string.need_install_permission, appName, appName),
            getString(R.string.install_setting),
            getString(android.R.string.cancel),
            object : AppUtils.OnCancelListener {
                override fun onRequestInstallCancel() {
                    // Declining the install permission ends a forced update with an exit dialog; a
                    // non-forced update just closes.
                    if (mForceUpdate) {
                        showErrorAndExit()
                    } else {
                        if (activity is AppUpdateActivity) {
                            requireActivity().finish()
                        } else {
                            release()
                        }
                    }
                }
            }
        )
    }

    private fun release() {
        // Skipped when the fragment is not added, so a repeated close does not advance DialogChain
        // twice.
        if (isAdded) {
            DialogChain.get(this).next()
            // State loss is allowed, so removal works even after the host has saved its state.
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }

    companion object {
        const val MAX_RETRY = 3
        fun show(
            fm: FragmentManager,
            versionInfo: VersionInfo,
            onlyShow: Boolean
        ): AppUpdateFragment {
            // Uses the class's simple name as the fragment tag.
            val tag = AppUpdateFragment::class.java.simpleName
            return AppUpdateFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("versionInfo", versionInfo)
                    putBoolean("onlyShow", onlyShow)
                }
            }.also {
                // Committed allowing state loss, so show() can be called after the host has saved
                // its state; the new fragment is returned at once.
                fm.beginTransaction().add(it, tag).commitAllowingStateLoss()
            }
        }
    }
}
