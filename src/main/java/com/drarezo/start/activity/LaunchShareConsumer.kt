/*
 * Takes a boolean result and, when it is true, rewrites the launching activity's own share intent
 * so that it targets ChooseActivity, adds forwarding extras and starts it again. When it is false,
 * it shows the external-storage request message instead. The launching activity finishes in both
 * cases.
 */
package com.drarezo.start.activity

import android.content.Intent
import com.drarezo.contacts.choose.ChooseActivity
import com.drarezo.mobile.sdk.R
import com.drarezo.util.ToastUtils
import io.reactivex.functions.Consumer

internal class LaunchShareConsumer(private val launchTask: LaunchRunnable) : Consumer<Boolean> {

    override fun accept(it: Boolean) {
        if (it) {
            launchTask.activity.intent.component = ChooseActivity.intent(launchTask.activity).get().component
            launchTask.activity.intent.flags = launchTask.activity.intent.flags and Intent.FLAG_ACTIVITY_FORWARD_RESULT.inv()
            launchTask.activity.intent.flags = launchTask.activity.intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK.inv()
            launchTask.activity.intent.flags = launchTask.activity.intent.flags and Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS.inv()
            launchTask.activity.intent.putExtra("actionType", 15)//去往创建转发类型
            launchTask.activity.intent.putExtra("isSingle", true)//来自系统分享的单独选择，成功后finish
            launchTask.activity.intent.putExtra("finishAndRemoveTask", true)//来自系统分享的单独选择，成功后finish且不启动Activity直接删除RecentTask
            // The match is case-sensitive, so "Text/Plain" skips this block. For plain-text
            // shares, a "file" extra that is not an http-prefixed link is blanked, while links are
            // kept.
            if (launchTask.activity.intent.type.equals("text/plain", ignoreCase = false)) {
                val content = launchTask.activity.intent.getStringExtra("file")
                if (content != null && !content.startsWith("http")) {
                    launchTask.activity.intent.putExtra("file", "")
                }
            }
            launchTask.activity.intent.putExtra("checkLock", true)
            launchTask.activity.startActivity(launchTask.activity.intent)
        } else {
            ToastUtils.showLong(launchTask.activity.applicationContext, R.string.mc_request_external_storage)
        }
        // This runs on both branches, so the launcher never stays on screen after this consumer
        // fires.
        launchTask.activity.finish()

    }

}
