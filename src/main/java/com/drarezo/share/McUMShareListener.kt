/*
 * Turns a share platform's result, cancellation or error into a "<package>.share" broadcast
 * carrying shareResult, which McShareActivity listens for to close itself. It then brings the
 * originating task back to the front. It keeps only the application context and task id, not the
 * activity itself.
 */
package com.drarezo.share

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import com.drarezo.mobile.sdk.R
import com.drarezo.util.ToastUtils
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * 分享默认监听
 */
class McUMShareListener(activity: Activity) : UMShareListener {

    private val mContext = activity.applicationContext
    private val mTaskId = activity.taskId

    @Suppress("OverridingDeprecatedMember")
    override fun onStart(platform: SHARE_MEDIA?) {
    }

    override fun onResult(platform: SHARE_MEDIA?) {
        setResult(true)
    }

    override fun onCancel(platform: SHARE_MEDIA?) {
        setResult(false)
    }

    /**
     * Errors also show a short toast with the platform, the failure text and the throwable's
     * message; either reads "null" when absent.
     */
    override fun onError(platform: SHARE_MEDIA?, throwable: Throwable?) {
        ToastUtils.showShort(
            mContext,
            "$platform${mContext.getString(R.string.share_failed)}:${throwable?.message}"
        )
        setResult(false)
    }

    fun setResult(success: Boolean) {
        mContext.sendBroadcast(Intent().apply {
            action = "${mContext.packageName}.share"
            putExtra("shareResult", success)
        })
        moveToFront()
    }

    private fun moveToFront() {
        val manager = mContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        if (manager != null && manager.appTasks.size > 0) {
            manager.moveTaskToFront(mTaskId, 0)
        }
    }
}
