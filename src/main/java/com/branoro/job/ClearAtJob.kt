/*
 * Background WorkManager job that calls MessageManager.clearExpiredAt to drop records older than
 * the configured expiry. Scheduling enqueues one unique one-time request, replacing any pending
 * one, gated on network and battery, and on release builds from API 23 also on device idle. When
 * run, the worker acts only if login is possible and the app is in the background. It throttles
 * itself with a timestamp kept in default preferences, so the clear runs at most once per expiry
 * window. Any skipped or failed run returns retry.
 */
package com.branoro.job

import android.content.Context
import android.os.Build

import androidx.lifecycle.LiveData
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.drarezo.im.api.manager.MessageManager
import com.drarezo.log.MLog
import com.drarezo.muc.api.MucSdk
import com.drarezo.sdk.MxApplication
import com.drarezo.util.AppUtils
import com.drarezo.util.BuildConfigHelper
import com.drarezo.util.McPreferences

import java.util.UUID

class ClearAtJob(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    override fun doWork(): Result {
        MLog.i("ClearAtJob doWork")
        var isSuccess: Boolean
        // Skipped runs return retry rather than failure, so WorkManager runs the job again later
        // until the app is backgrounded and login is possible.
        if (MucSdk.canLogin() && MxApplication.getInstance().isAppBackground()) {
            val result = runCatching {
                val sp = McPreferences.default
                val lastClearTimestamp = sp.getLong(KEY_CLEAR_AT_TIMESTAMP, 0L)
                val now = System.currentTimeMillis()
                val atMsgExpiry = BuildConfigHelper.atMsgExpiry()
                // With expiry 1000, last clear 500 and now 2000, the gap 1500 exceeds 1000, so
                // records before 1000 are cleared; a first run reads 0 and so always clears.
                if (now - lastClearTimestamp > atMsgExpiry) {
                    MessageManager.get().clearExpiredAt(now - atMsgExpiry)
                    // The timestamp is saved only after the clear returns, so a thrown exception
                    // leaves it unchanged and the next run clears again.
                    sp.putLong(KEY_CLEAR_AT_TIMESTAMP, now)
                }
                true
            }
            // getOrDefault turns any exception into false, which leads to retry below.
            isSuccess = result.getOrDefault(false)
            result.exceptionOrNull()?.let {
                MLog.e("ClearAtJob doWork error:${it.message}")
            }
        } else {
            isSuccess = false
        }

        return if (isSuccess) {
            MLog.i("ClearAtJob doWork success")
            Result.success()
        } else {
            Result.retry()
        }
    }

    companion object {
        const val TAG = "ClearAtJob"
        private const val KEY_CLEAR_AT_TIMESTAMP = "clearAtTimestamp"

        @JvmStatic
        fun scheduleJob(context: Context): UUID {
            val builder = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .setRequiresBatteryNotLow(true)
            // Device idle is required only for non-debuggable APKs, and only from API 23 where the
            // constraint exists.
            if (!AppUtils.isApkDebugable(context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                builder.setRequiresDeviceIdle(true)
            }
            val constraints = builder.build()

            val uploadWorkRequest =
                OneTimeWorkRequest.Builder(ClearAtJob::class.java)
                    .setConstraints(constraints)
                    .addTag("ClearAtJob")
                    .build()
            // REPLACE cancels any queued or running work under the unique name, so repeated
            // scheduling keeps a single instance.
            WorkManager.getInstance(context)
                .beginUniqueWork("ClearAtJob", ExistingWorkPolicy.REPLACE, uploadWorkRequest)
                .enqueue()
            return uploadWorkRequest.id
        }

        /**
         * Builds the same request as scheduleJob but returns observable WorkInfo LiveData for it
         * instead of its id.
         */
        @JvmStatic
        fun scheduleJobV610(context: Context): LiveData<WorkInfo> {
            val builder = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .setRequiresBatteryNotLow(true)
            if (!AppUtils.isApkDebugable(context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                builder.setRequiresDeviceIdle(true)
            }
            val constraints = builder.build()

            val uploadWorkRequest =
                OneTimeWorkRequest.Builder(ClearAtJob::class.java)
                    .setConstraints(constraints)
                    .addTag("ClearAtJob")
                    .build()
            WorkManager.getInstance(context)
                .beginUniqueWork("ClearAtJob", ExistingWorkPolicy.REPLACE, uploadWorkRequest)
                .enqueue()
            return WorkManager.getInstance(context).getWorkInfoByIdLiveData(uploadWorkRequest.id)
        }
    }
}
