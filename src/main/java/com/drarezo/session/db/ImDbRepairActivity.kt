/*
 * Checks the current user's IM database for corruption and, if it is corrupted, repairs it on an
 * IO thread after stopping the IM connection, unregistering push, finishing other screens and
 * killing the app's other processes. While the repair runs, a blocking dialog lets the user cancel
 * it through the shared cancellation signal, which onDestroy also cancels. The single mDialog
 * field holds whichever dialog is showing, so each show method dismisses the previous one first.
 * On success the user is sent to LogoutActivity; on failure the IM client and push are restarted.
 */
package com.drarezo.session.db

import android.app.ActivityManager
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Process
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.drarezo.base.AppManager
import com.drarezo.im.api.MIMClient
import com.drarezo.im.core.ImSecurity
import com.drarezo.im.database.ImRepairKit
import com.drarezo.log.MLog
import com.drarezo.mobile.sdk.R
import com.drarezo.mobile.sdk.databinding.PSessionActivityDbRepairBinding
import com.drarezo.sdk.MxApplication
import com.drarezo.start.activity.LogoutActivity
import com.drarezo.util.PushUtil
import com.drarezo.util.setSafeOnClickListener
import com.branoro.activity.McBaseActivity
import com.tencent.wcdb.support.CancellationSignal
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.RandomAccessFile
import java.util.Random

/**
 * 修复DB Activity
 */
class ImDbRepairActivity : McBaseActivity() {
    private lateinit var binding: PSessionActivityDbRepairBinding
    @JvmField
    var mCancellationSignal: CancellationSignal? = null
    private var mDialog: AlertDialog? = null

    override fun getActionBarTitle() = R.string.p_session_repair_im_db

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = PSessionActivityDbRepairBinding.inflate(
            layoutInflater
        )
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.description.text = getString(R.string.p_session_repair_im_db_description)
        binding.btnRepair.setSafeOnClickListener {
            val applicationContext = applicationContext
            // The corruption check runs on the main thread before anything is stopped, so a
            // database that is not corrupted only gets an informational dialog.
            val exists = ImRepairKit.isDatabaseCorrupted(applicationContext)
            if (exists) {
                mCancellationSignal = CancellationSignal()
                Observable.fromCallable<Boolean> {
                    // These steps run in this order on the IO thread, and the callable's Boolean
                    // is whatever repair returns; an exception from any step goes to the error
                    // branch.
                    MIMClient.disconnect()
                    PushUtil.unregister(applicationContext)
                    closeOther()
                    ImRepairKit.repair(applicationContext, mCancellationSignal!!)
                }
                    .subscribeOn(Schedulers.io())
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        showResultDialog(it)
                    }) { throwable: Throwable? ->
                        MLog.e(
                            throwable
                        )
                        // Any thrown error is logged and reported as a failed repair, which
                        // restarts the client and push.
                        showResultDialog(false)
                    }
                // This runs right after subscribing, so the repairing dialog appears at once and
                // is later replaced by the result dialog.
                showRepairing()
            } else {
                showNoCorrupted()
            }
        }
        //测试代码
        if (MxApplication.getInstance().isDebug && intent.getBooleanExtra(EXTRA_SHOW_CORRUPT, false)) {
            binding.btnCorrupt.visibility = View.VISIBLE
            binding.btnCorrupt.setOnLongClickListener {
                MIMClient.disconnect()
                PushUtil.unregister(applicationContext)
                corruptDb()
                true
            }
        }
    }

    fun closeOther() {
        val stack = AppManager.getActivityStack()
        // Every activity in the stack is finished except instances of this class, so the repair
        // screen stays open.
        for (activity in stack) {
            if (activity !is ImDbRepairActivity) {
                activity.finish()
            }
        }
        val manager =
            context.getSystemService(ACTIVITY_SERVICE) as ActivityManager?
        if (manager != null) {
            // Every listed process whose name differs from the package name is killed, and the
            // main process is left running.
            for (info in manager.runningAppProcesses) {
                if (info.processName != context.packageName) {
                    Process.killProcess(info.pid)
                }
            }
        }
    }

    fun showRepairing() {
        if (mDialog != null) {
            mDialog!!.dismiss()
        }
        // The dialog cannot be dismissed by back or outside taps. Cancel only signals the repair,
        // and the outcome still arrives through the observable.
        mDialog = AlertDialog.Builder(context)
            .setMessage(R.string.p_session_db_repairing)
            .setNegativeButton(
                android.R.string.cancel
            ) { dialog: DialogInterface?, which: Int ->
                mCancellationSignal?.cancel()
            }
            .setCancelable(false)
            .show()
    }

    fun showNoCorrupted() {
        if (mDialog != null) {
            mDialog!!.dismiss()
        }
        mDialog = AlertDialog.Builder(context)
            .setMessage(R.string.p_session_db_no_corrupted)
            .setPositiveButton(
                android.R.string.ok,
                null
            )
            .show()
    }

    fun showResultDialog(result: Boolean) {
        if (mDialog != null) {
            mDialog!!.dismiss()
        }
        mDialog = AlertDialog.Builder(context)
            .setMessage(if (result) R.string.p_session_db_repair_success else R.string.p_session_db_repair_failed)
            .setPositiveButton(
                android.R.string.ok
            ) { dialog: DialogInterface?, which: Int ->
                if (result) {
                    startActivity(
                        Intent(
                            context,
                            LogoutActivity::class.java
                        )
                    )
                } else {
                    try {
                        MIMClient.onResume()
                        PushUtil.register(applicationContext)
                    } catch (e: Exception) {
                        MLog.e(e)
                    }
                }
            }
            .setCancelable(false)
            .show()
    }

    private fun corruptDb() {
        Observable.fromCallable {
            val file = getDatabasePath(ImSecurity.getUserDbName())
            val writer = RandomAccessFile(file, "rw")
            // This overwrites the first 1024 bytes of the user database file with random data,
            // then opens LogoutActivity once the write completes.
            writer.use {
                val bytes = ByteArray(1024)
                Random().nextBytes(bytes)
                writer.seek(0)
                writer.write(bytes)
            }
        }
            .subscribeOn(Schedulers.io())
            .compose(bindToLifecycle())
            .subscribe {
                startActivity(
                    Intent(
                        context,
                        LogoutActivity::class.java
                    )
                )
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The signal is never cleared after a run, so this may also cancel a signal whose repair
        // has already finished.
        if (mCancellationSignal != null) {
            mCancellationSignal!!.cancel()
        }
    }

    companion object {
        const val EXTRA_SHOW_CORRUPT = "showCorrupt"
    }
}
