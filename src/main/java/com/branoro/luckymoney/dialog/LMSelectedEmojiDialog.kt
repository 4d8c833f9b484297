/*
 * Asks the user to confirm sending a chosen emoji or sticker to a contact, with an optional
 * message. Construction stores the LMData, loads the contact's picture and name through the
 * application context, and renders the emoji. The sure button closes the dialog and passes the
 * emoji and the typed text to the listener given to the constructor. Tapping the text field
 * switches the window to resize for the keyboard, and dismiss switches it back to pan.
 */
package com.branoro.luckymoney.dialog

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.drarezo.sticker.core.StickerCore
import com.drarezo.sticker.emojicon.Emoticon
import com.drarezo.sticker.emojicon.emoji.Emojicon
import com.drarezo.sticker.model.Sticker
import com.branoro.luckymoney.R
import com.branoro.luckymoney.RedPacketContext
import com.branoro.luckymoney.model.LMData

class LMSelectedEmojiDialog(activity: Activity, mLMData: LMData, emoji: Any, onSendClickListener: OnSendClickListener) : Dialog(
    activity, R.style.LM_DialogStyle
) {
    lateinit var mActivity: Activity
    lateinit var mLMData: LMData
    private var onSendClickListener: OnSendClickListener? = null
    private fun init(activity: Activity, emoji: Any, onSendClickListener: OnSendClickListener) {
        mActivity = activity
        setContentView(R.layout.lm_dialog_selected_emoji)
        val editText = findViewById<EditText>(R.id.et_msg)
        editText.setOnClickListener {
            val window = getWindow()
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        val tvCancel: AppCompatTextView = findViewById(R.id.tv_cancel)
        tvCancel.setOnClickListener(View.OnClickListener { dismiss() })
        val tvSure: AppCompatTextView = findViewById(R.id.tv_sure)
        tvSure.setOnClickListener(View.OnClickListener {
            dismiss()
            if (onSendClickListener != null) {
                onSendClickListener.onSend(emoji, findViewById<EditText>(R.id.et_msg).text.toString())
            }
        })
        (mActivity.applicationContext as RedPacketContext).loadProfilePicture(findViewById<AppCompatImageView>(R.id.iv_icon), mLMData.getJid(), null)
        (mActivity.applicationContext as RedPacketContext).loadProfile(findViewById<TextView>(R.id.tv_name), null, mLMData.getJid(), null)
        findViewById<AppCompatImageView>(R.id.iv_emoji).requestFocus()
        // An emoji that is neither an Emoticon nor a Sticker leaves the image view empty.
        if (emoji is Emoticon) {
            // Emoticons are drawn from resources with padding taken from mc_px_20. An Emojicon
            // supplies its resource through getIcon(), and other emoticons through res().
            val padding = mActivity.getResources().getDimension(R.dimen.mc_px_20).toInt()
            findViewById<AppCompatImageView>(R.id.iv_emoji).setPadding(padding, padding, padding, padding)
            if (emoji is Emojicon) {
                findViewById<AppCompatImageView>(R.id.iv_emoji).setImageResource(emoji.getIcon())
            } else {
                findViewById<AppCompatImageView>(R.id.iv_emoji).setImageResource(emoji.res())
            }
        } else if (emoji is Sticker) {
            // Stickers are drawn with no padding, by StickerCore.
            findViewById<AppCompatImageView>(R.id.iv_emoji).setPadding(0, 0, 0, 0)
            StickerCore.render(findViewById(R.id.iv_emoji), emoji)
        }
    }

    override fun dismiss() {
        val window = getWindow()
        // Restores pan mode, replacing the resize mode set when the text field was tapped, before
        // the window goes away.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        super.dismiss()
    }

    interface OnSendClickListener {
        fun onSend(emoji: Any?, txt: String?)
    }

    init {
        // Assigned before init() runs, because init() reads the contact jid from it.
        this.mLMData = mLMData
        init(activity, emoji, onSendClickListener)
    }
}
