/*
 * Shows one chat message's text full screen and closes on any tap. chatTextSpread packs the text,
 * the session id and a name from the host activity's intent into extras, and onCreate reads them
 * back. When the background watermark is on and the SDK can log in, onCreate wraps the layout in a
 * watermark built from those values and the current user. Launch and finish play mirrored zoom and
 * fade transitions.
 */
package com.drarezo.session.chat

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.drarezo.base.StatusBarUtil
import com.drarezo.decorate.getChatWaterMarkBySid
import com.drarezo.mobile.sdk.R
import com.drarezo.muc.api.MucSdk
import com.drarezo.widget.textview.McLinkTextView
import com.branoro.activity.McBaseActivity
import com.branoro.bean.UserAppAccess
import com.branoro.widget.watermark.WaterContainer

class ChatTextSpreadActivity : McBaseActivity() {

    /**
     * The passed color is ignored, and the status bar is always made transparent.
     */
    override fun setStatusBarColor(color: Int) {
        StatusBarUtil.transparentStatusBar(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_text_spread)
        val mcLinkTextView = findViewById<McLinkTextView>(R.id.chat_text)
        mcLinkTextView.text = intent.getStringExtra(EXTRA_TEXT)
        val sid = intent.getStringExtra(EXTRA_SID)
        val name = intent.getStringExtra(EXTRA_NAME)
        // Both the container and the text view call finish, so a tap anywhere dismisses the
        // screen.
        findViewById<LinearLayout>(R.id.chat_text_layout).setOnClickListener { finish() }
        mcLinkTextView.setOnClickListener { finish() }
        if (UserAppAccess.hasBGWaterMark() && MucSdk.canLogin()) {
            // A null sid is passed as an empty string, and an empty watermark result leaves the
            // layout unwrapped.
            val drawerWater = getChatWaterMarkBySid(getContext(), sid?:"", MucSdk.uid(), MucSdk.curUserInfo().name, name)
            if (!TextUtils.isEmpty(drawerWater)) {
                WaterContainer.wrap(
                    findViewById<LinearLayout>(R.id.chat_text_layout),
                    WaterContainer.getDefaultDrawable(this, drawerWater)
                )
            }
        }
    }

    override fun finish() {
        // Every close path, not just the tap handlers, plays the exit pair that mirrors the launch
        // animation.
        super.finish()
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_zoom_exit)
    }

    override fun hasActionbar(): Boolean {
        return false
    }

    override fun isSupportSwipeBack(): Boolean {
        return false
    }

    override fun isSupportDarkMode(): Boolean {
        return true
    }

    companion object {
        private const val EXTRA_TEXT = "chatText"
        private const val EXTRA_SID = "sid"
        private const val EXTRA_NAME = "name"

        @JvmStatic
        fun chatTextSpread(fragment: Fragment, sid: String, chatText: String) {
            // A detached fragment has no activity for requireActivity below, so the launch is
            // skipped.
            if (fragment.isAdded) {
                val intent = Intent(fragment.context, ChatTextSpreadActivity::class.java)
                intent.putExtra(EXTRA_TEXT, chatText)
                intent.putExtra(EXTRA_SID, sid)
                // Read from the host activity's own intent, so this may be null.
                intent.putExtra(EXTRA_NAME, fragment.requireActivity().intent.getStringExtra("name"))
                fragment.startActivity(intent)
                fragment.requireActivity()
                    .overridePendingTransition(R.anim.activity_zoom_enter, R.anim.activity_fade_out)
            }
        }
    }
}
