/*
 * Hosts the share panel as a transparent activity. It builds McShareFragment from the launch
 * extras and closes when that fragment is dismissed. It also closes when a broadcast on
 * "<package>.share" carrying shareResult arrives, which McUMShareListener sends after a platform
 * reports back. Without extras it finishes at once. parseResult lets a caller turn a result Intent
 * into one McShareListener callback.
 */
package com.drarezo.share

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import com.drarezo.base.StatusBarUtil
import com.drarezo.base.TipsDialogActivity
import com.drarezo.base.TipsDialogDelegate
import com.drarezo.widget.dialog.McTipsDialogDelegate
import kotlin.jvm.JvmStatic

class McShareActivity : TipsDialogActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this@McShareActivity.let {
            StatusBarUtil.setColor(it, Color.TRANSPARENT)
        }

        if (intent.extras != null) {
            val fragment = McShareFragment.newInstance(intent.extras!!).apply {
                // The dismiss callback's flag decides whether dismissing also ends the activity;
                // false leaves it open.
                setOnDismissListener { if (it) this@McShareActivity.finish() }
                setUMShareListener(McUMShareListener(this@McShareActivity))
            }

            fragment.show(this.supportFragmentManager)
        } else {
            finish()
        }

        mReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (intent != null && intent.hasExtra("shareResult")) {
                    finish()
                }
            }
        }

        // This action string matches the one McUMShareListener broadcasts, so both must change
        // together.
        registerReceiver(mReceiver, IntentFilter("$packageName.share"))
    }

    private var mReceiver: BroadcastReceiver? = null
    override fun onDestroy() {
        mReceiver?.let { unregisterReceiver(it) }
        super.onDestroy()
    }

    override fun finish() {
        super.finish()
        // Replaces the default exit animation with a fade-out and no enter animation for the
        // activity beneath.
        overridePendingTransition(0, android.R.anim.fade_out)
    }

    override fun getTipsDialogDelegate(): TipsDialogDelegate {
        return McTipsDialogDelegate(this)
    }

    override fun hideTipsDialog() {
        super.hideTipsDialog()
        // Closing the tips dialog ends the activity too, unless it is already finishing.
        if (!isFinishing) {
            finish()
        }
    }

    override fun isSupportDarkMode(): Boolean {
        return true
    }

    companion object {
        /**
         * 解析分享结果 Intent
         */
        @JvmStatic
        fun parseResult(data: Intent, listener: McShareListener?) {
            // Only the first matching extra is dispatched, in this order; for example, an Intent
            // with both reload and shareResult triggers only onReload.
            when {
                data.hasExtra("addToDesktop") -> {
                    listener?.onAddToDesktop()
                }
                data.hasExtra("showAbout") -> {
                    listener?.onShowAbout()
                }
                data.hasExtra("reload") -> {
                    listener?.onReload()
                }
                data.hasExtra("minimize") -> {
                    listener?.onMinimize(data.getBooleanExtra("minimize", false))
                }
                data.hasExtra("shareResult") -> {
                    listener?.onShareResult(data)
                }
                data.hasExtra("menuInfo") -> listener?.onOptionsItemSelected(
                    data.getParcelableExtra("menuInfo")
                )
            }

        }
    }

}
