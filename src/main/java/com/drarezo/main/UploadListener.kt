/*
 * Tracks a large-file download and reflects its state in a status-bar notification keyed by the
 * task id. Each progress callback rebuilds that notification with a percentage. A pause or finish
 * removes it, and an error replaces it with a failure notice. On completion the downloaded file is
 * handed to `AppUpdateCallback`, which installs it at once or is registered to wait until the app
 * is in the foreground. The context given must be an `McAppContext`, because `completed` casts it.
 */
package com.drarezo.main

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.util.Log
import android.view.ContextThemeWrapper
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadLargeFileListener
import com.drarezo.lifecycle.McAppContext
import com.drarezo.log.MLog
import com.drarezo.mobile.sdk.R
import com.drarezo.util.ResUtils
import com.drarezo.util.ToastUtils

class UploadListener(private val context: Context) : FileDownloadLargeFileListener() {

    /**
     * This is resolved once from the `appStatusIcon` theme attribute under `AppStyle` and is used
     * as the small icon of every notification.
     */
    private val appStatusIcon: Int
    private val manager: NotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    private val channelId: String = context.packageName + ".file.download"

    init {
        val wrapper = ContextThemeWrapper(context, R.style.AppStyle)
        this.appStatusIcon = ResUtils.getAttrResId(wrapper, R.attr.appStatusIcon)
        // Notification channels exist only from API 26, so older devices skip creation and set
        // priority on each builder instead.
        if (Build.VERSION.SDK_INT >= 26) {
            val name = context.getString(R.string.p_main_file_download_channel_name)
            createNotificationChannel(channelId, name)
        }
    }

    override fun pending(task: BaseDownloadTask, soFarBytes: Long, totalBytes: Long) {
        ToastUtils.showShort(context, context.getString(R.string.p_main_background_update_tips))
    }

    override fun progress(task: BaseDownloadTask, soFarBytes: Long, totalBytes: Long) {
        showNotification(task, soFarBytes, totalBytes)
    }

    override fun completed(task: BaseDownloadTask) {
        cancel(task)
        // The cast throws a ClassCastException if the listener was built with any other context
        // type.
        val appContext = context as McAppContext
        val path = task.path
        val installer = AppUpdateCallback(appContext, path)
        // In the background, installation is deferred by registering the callback instead of
        // starting it now.
        if (appContext.isAppBackground()) {
            appContext.registerMcAppCallbacks(installer)
        } else {
            installer.install()
        }
    }

    override fun paused(task: BaseDownloadTask, soFarBytes: Long, totalBytes: Long) {
        cancel(task)
    }

    /**
     * The failure notification reuses the task id, so it replaces any progress notification still
     * shown.
     */
    override fun error(task: BaseDownloadTask, e: Throwable) {
        MLog.e("AppUpdate", "url:" + task.url.toString() + ",retrying times:" + task.retryingTimes + ",retry times:" + task.autoRetryTimes + "\n" + Log.getStackTraceString(e))
        showErrorNotification(task)
    }

    override fun warn(task: BaseDownloadTask) {}

    private fun showNotification(task: BaseDownloadTask, soFarBytes: Long, totalBytes: Long) {
        val builder: NotificationCompat.Builder
        if (Build.VERSION.SDK_INT >= 26) {
            builder = NotificationCompat.Builder(context, channelId)
        } else {
            builder = NotificationCompat.Builder(context)
                    .setDefaults(NotificationCompat.DEFAULT_LIGHTS)
                    .setPriority(NotificationCompat.PRIORITY_MIN)
        }
        // 通知小图标
        builder.setSmallIcon(appStatusIcon)
        // 通知标题
        builder.setContentTitle(task.filename)
        // For example, 512 of 2048 bytes gives 25. A negative total marks the size as unknown and
        // switches the bar to indeterminate.
        builder.setProgress(100, (soFarBytes * 100.0 / totalBytes).toInt(), totalBytes < 0)
        // Using `task.id` as the notification id makes each progress update replace the previous
        // notification instead of stacking new ones.
        manager.notify(task.id, builder.build())
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    fun createNotificationChannel(channelId: String, channelName: String) {
        //实例化NotificationChannel时IMPORTANCE_MIN可以禁止状态栏显示该渠道的通知消息
        val notificationChannel = NotificationChannel(channelId, channelName,
                NotificationManager.IMPORTANCE_LOW)
        // The channel's description reuses its display name.
        notificationChannel.description = channelName
        manager.createNotificationChannel(notificationChannel)
    }

    private fun showErrorNotification(task: BaseDownloadTask) {
        val builder: NotificationCompat.Builder
        if (Build.VERSION.SDK_INT >= 26) {
            builder = NotificationCompat.Builder(context, channelId)
        } else {
            builder = NotificationCompat.Builder(context)
                    .setDefaults(NotificationCompat.DEFAULT_LIGHTS)
                    .setPriority(NotificationCompat.PRIORITY_MIN)
        }
        builder.setContentTitle(task.filename)
        builder.setSmallIcon(appStatusIcon)
        builder.setContentText(context.getString(R.string.p_main_upload_download_failed))
        manager.notify(task.id, builder.build())
    }

    /**
     * Removes whatever notification is currently shown for this task's id.
     */
    private fun cancel(task: BaseDownloadTask) {
        manager.cancel(task.id)
    }
}
