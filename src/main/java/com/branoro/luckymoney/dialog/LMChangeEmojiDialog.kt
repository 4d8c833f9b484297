/*
 * Shows a three-choice dialog for an emoji that has already been chosen. Cancel only closes it,
 * while delete and change close it and then report the choice to the listener as false or true.
 * All views and handlers are wired once, from the constructor.
 */
package com.branoro.luckymoney.dialog

import android.app.Activity
import android.app.Dialog
import androidx.appcompat.widget.AppCompatTextView
import com.branoro.luckymoney.R

class LMChangeEmojiDialog(activity: Activity, onOptionSelectedListener: OnOptionSelectedListener) : Dialog(activity, R.style.LM_DialogStyle) {
    /**
     * Set during construction, so it is ready before any click.
     */
    lateinit var mActivity: Activity
    private fun init(activity: Activity, onOptionSelectedListener: OnOptionSelectedListener) {
        mActivity = activity
        setContentView(R.layout.lm_dialog_change_emoji)
        val tvCancel: AppCompatTextView = findViewById(R.id.tv_cancel)
        tvCancel.setOnClickListener { dismiss() }
        val tvDelete: AppCompatTextView = findViewById(R.id.tv_delete)
        tvDelete.setOnClickListener {
            dismiss()
            // The dialog is dismissed before the listener runs, for both delete and change.
            onOptionSelectedListener.onOptionSelected(false)
        }
        val tvChange: AppCompatTextView = findViewById(R.id.tv_change)
        tvChange.setOnClickListener {
            dismiss()
            onOptionSelectedListener.onOptionSelected(true)
        }
    }
    interface OnOptionSelectedListener {
        fun onOptionSelected(isChange: Boolean)
    }
    init {
        init(activity, onOptionSelectedListener)
    }
}
