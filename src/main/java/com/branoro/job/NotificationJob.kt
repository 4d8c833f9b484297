/*
 * WorkManager job that posts a reminder notification at a scheduled time, optionally repeating.
 * scheduleJob packs text, a target URI and sound and vibrate flags into the request's input data.
 * It picks a periodic or one-time request from freq and delays the request until startTimestamp.
 * doWork reads that data back, builds a high-priority notification whose tap opens the URI, and
 * posts it through V5NotificationHelper. Requests can be cancelled by id string or by tag.
 */
package com.branoro.job

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.drarezo.mobile.sdk.R
import com.drarezo.notification.V5NotificationHelper

import java.util.UUID
import java.util.concurrent.TimeUnit

class NotificationJob(private val context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {


    override fun doWork(): Result {
        val notificationHelper = V5NotificationHelper.getInstance(context)
        val notificationChannelId = context.packageName + NOTIFICATION_CHANNEL_ID
        val notificationChannelName = context.getString(R.string.notification_channel_task_name)

        val content = inputData.getString(KEY_CONTENT) ?: ""
        val uri = inputData.getString(KEY_URI)
        // Missing flags default to true, but scheduleJob always writes both.
        val vibrate = inputData.getBoolean(KEY_VIBRATE, true)
        val voice = inputData.getBoolean(KEY_VOICE, true)
        // The current time truncated to Int gives each run its own request code, so
        // FLAG_UPDATE_CURRENT does not overwrite an earlier reminder's intent.
        val requestCode = System.currentTimeMillis().toInt()
        val mainIntent = Intent().apply {
            data = uri?.let { Uri.parse(it) }
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        val pendingIntent = PendingIntent.getActivity(
            context, requestCode, mainIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        val builder = NotificationCompat.Builder(context, notificationChannelId)
            .setSmallIcon(R.drawable.mc_ic_notification)
            .setContentTitle(notificationChannelName)
            .setContentText(content)
            .setTicker(content)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(pendingIntent)
            .setDefaults(NotificationCompat.DEFAULT_ALL)
            .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
        // Below API 26 the sound and vibrate choice overrides DEFAULT_ALL from the chain, and with
        // neither flag only lights remain; from API 26 the channel settings govern this instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if (vibrate && voice) {
                builder.setDefaults(NotificationCompat.DEFAULT_ALL)
            } else if (vibrate) {
                builder.setDefaults(NotificationCompat.DEFAULT_VIBRATE)
            } else if (voice) {
                builder.setDefaults(NotificationCompat.DEFAULT_SOUND)
            } else {
                builder.setDefaults(NotificationCompat.DEFAULT_LIGHTS)
            }
        }
        // From API 26 a notification needs an existing channel, so the channel is created before
        // notify.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationHelper.createNotificationChannel(notificationChannelId, notificationChannelName)
        }
        // The notification id also comes from the current time, so each run adds a new
        // notification instead of replacing the last one.
        notificationHelper.notify(System.currentTimeMillis().toInt(), builder)
        return Result.success()
    }

    companion object {
        const val TAG = "NotificationJob"
        private const val NOTIFICATION_CHANNEL_ID = ".reminder"
        private const val KEY_CONTENT = "content"
        private const val KEY_URI = "uri"
        private const val KEY_VOICE = "voice"
        private const val KEY_VIBRATE = "vibrate"
        // Repeat interval in days, indexed by freq
        private val intervalArray = arrayListOf(1L, 7L, 30L, 365L)

        @JvmStatic
        fun scheduleJob(
            context: Context,
            content: String?,
            uri: String?,
            startTimestamp: Long,
            freq: Int,
            alertMediaType: Int,
            tag: String = TAG
        ): UUID {
            // A freq outside 0..3 gives interval 0 and so a one-time request; freq 1, for example,
            // repeats every 7 days.
            val interval = intervalArray.getOrNull(freq) ?: 0L
            val builder: WorkRequest.Builder<*, *> = if (interval > 0) {
                PeriodicWorkRequest.Builder(NotificationJob::class.java, interval, TimeUnit.DAYS)
            } else {
                OneTimeWorkRequest.Builder(NotificationJob::class.java)
            }
            // A start time already past gives no delay, so the first run is immediate.
            val delay = startTimestamp - System.currentTimeMillis()
            if (delay > 0) {
                builder.setInitialDelay(delay, TimeUnit.MILLISECONDS)
            }
            builder.addTag(tag)
            val data = Data.Builder()
                .put(KEY_CONTENT, content)
                .put(KEY_URI, uri)
                .put(KEY_VOICE, (alertMediaType and 1) == 1)
                .put(KEY_VIBRATE, (alertMediaType and 0x10) == 0x10)
                .build()
            val request = builder
                .setInputData(data)
                .build()
            WorkManager
                .getInstance(context)
                .enqueue(request)
            return request.id

        }

        /**
         * id must be a UUID string, such as the text of scheduleJob's returned id; UUID.fromString
         * throws IllegalArgumentException otherwise.
         */
        fun cancel(context: Context, id: String) {
            WorkManager.getInstance(context).cancelWorkById(UUID.fromString(id))
        }

        /**
         * Cancels every request with the tag, including all reminders scheduled under the default
         * TAG.
         */
        fun cancelByTag(context: Context, tag: String) {
            WorkManager.getInstance(context).cancelAllWorkByTag(tag)
        }
    }

}
