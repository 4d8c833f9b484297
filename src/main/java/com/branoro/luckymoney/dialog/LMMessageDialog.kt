/*
 * Builds a dialog with a title, a message and two buttons. Each button runs a listener set by the
 * caller, or just closes the dialog when no listener is set. Listeners are read at click time, so
 * they may be set after construction. A listener that is set must dismiss the dialog itself if the
 * dialog should close.
 */
package com.branoro.luckymoney.dialog

import android.app.Activity
import android.app.Dialog
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.branoro.luckymoney.R

class LMMessageDialog(activity: Activity, title: String?, tip: String) : Dialog(activity, R.style.LM_DialogStyle) {
    lateinit var mActivity: Activity
    private fun init(activity: Activity, title: String?, tip: String) {
        // With an empty tip, no layout is set and no views or listeners are attached.
        if (TextUtils.isEmpty(tip)) return
        mActivity = activity
        setContentView(R.layout.lm_dialog_message)
        val tvTitle: TextView = findViewById(R.id.tv_title)
        tvTitle.visibility = if (TextUtils.isEmpty(title)) View.GONE else View.VISIBLE
        // The title view is hidden when the title is null or empty, so the string form of a null
        // title is never seen.
        tvTitle.text = "$title"
        val tvTip: TextView = findViewById(R.id.tv_tip)
        tvTip.text = tip
        val tvCancel: AppCompatTextView = findViewById(R.id.tv_cancel)
        tvCancel.setOnClickListener {
            if (onCancelListener == null) dismiss() else onCancelListener!!.onClick(it)
        }
        val tvSure: AppCompatTextView = findViewById(R.id.tv_sure)
        tvSure.setOnClickListener {
            if (onSureListener == null) dismiss() else onSureListener!!.onClick(it)
        }
    }

    fun setCancelBtnText(txt: String?) {
        if (TextUtils.isEmpty(txt)) {
            val tvCancel: AppCompatTextView = findViewById(R.id.tv_cancel)
            tvCancel.visibility = View.GONE
        } else {
            val tvCancel: AppCompatTextView = findViewById(R.id.tv_cancel)
            tvCancel.visibility = View.VISIBLE
            tvCancel.text = txt
        }
        val viewDivider = findViewById<View>(R.id.view_divider)
        // The divider follows the cancel button, so empty text hides both and leaves the sure
        // button alone.
        viewDivider.visibility = findViewById<AppCompatTextView>(R.id.tv_cancel).visibility
    }

    private var onCancelListener: View.OnClickListener? = null
    private var onSureListener: View.OnClickListener? = null

    fun setOnCancelListener(onCancelListener: View.OnClickListener) {
        this.onCancelListener = onCancelListener
    }

    fun setOnSureListener(onSureListener: View.OnClickListener) {
        this.onSureListener = onSureListener
    }

    init {
        init(activity, title, tip)
    }
}
