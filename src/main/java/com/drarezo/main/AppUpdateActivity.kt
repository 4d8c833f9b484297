/*
 * Runs the in-app update flow in a TipsDialogActivity, chosen by intent action. The install
 * action, sent by AppUpdateCallback with a "path" extra, hands the APK to AppUtils.installApk. The
 * update action, with a "versionInfo" parcelable, records whether the update is forced and adds
 * AppUpdateFragment. The activity acts as its own install-cancel listener. A forced update ends in
 * an exit dialog; any other update just finishes.
 */
package com.drarezo.main

import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.drarezo.base.AppManager
import com.drarezo.base.TipsDialogActivity
import com.drarezo.base.TipsDialogDelegate
import com.drarezo.mobile.sdk.R
import com.drarezo.util.AppUtils
import com.drarezo.widget.dialog.McTipsDialogDelegate
import com.branoro.map.sdk.model.VersionInfo

/**
 * 应用内更新处理页面
 *
 */
class AppUpdateActivity : TipsDialogActivity(), AppUtils.OnCancelListener {
    /**
     * Set only in the update branch, so it stays false when the activity was started by the
     * install action.
     */
    private var mForceUpdate = false
    override fun getTipsDialogDelegate(): TipsDialogDelegate {
        return McTipsDialogDelegate(this)
    }

    override fun isSupportDarkMode(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An unknown action, or a missing extra, closes the activity straight away.
        when (intent.action) {
            "${packageName}.app.install" -> {
                val path = intent.getStringExtra("path")
                if (path.isNullOrEmpty()) {
                    finish()
                } else {
                    installApk(path)
                }
            }
            "${packageName}.app.update" -> {
                val versionInfo = intent.getParcelableExtra<VersionInfo?>("versionInfo")
                if (versionInfo != null) {
                    mForceUpdate = versionInfo.isForceUpdate
                    AppUpdateFragment.show(supportFragmentManager, versionInfo, false)
                } else {
                    finish()
                }
            }
            else -> {
                finish()
            }
        }
    }

    private fun installApk(path: String) {
        val appName = AppUtils.getAppName(this)
        AppUtils.installApk(
            this,
            path,
            getString(R.string.need_install_permission, appName, appName),
            getString(R.string.install_setting),
            getString(android.R.string.cancel),
            this
        )
        // On Android O and later, finishes once package installs are allowed. Otherwise the
        // activity stays open, and onActivityResult repeats this check when a result comes back.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && packageManager.canRequestPackageInstalls()) {
            finish()
        }
    }

    private fun showErrorAndExit(msg: String? = null) {
        // The dialog cannot be cancelled, so the only way out is OK, which calls
        // AppManager.exit(). A message, if given, comes before the default failure text.
        AlertDialog.Builder(this)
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

    /**
     * Called when the user declines the install-permission prompt.
     */
    override fun onRequestInstallCancel() {
        if (mForceUpdate) {
            showErrorAndExit()
        } else {
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && packageManager.canRequestPackageInstalls()) {
            finish()
        }
    }

    override fun finish() {
        super.finish()
        // Finishes with no enter animation and a fade-out.
        overridePendingTransition(0, android.R.anim.fade_out)
    }
}
