/*
 * Lists speech-to-text language choices in an action sheet, inflating each row from its own layout
 * and marking the row at index selected.
 */
package com.drarezo.session.chat

import android.view.LayoutInflater
import android.view.ViewGroup

import com.drarezo.mobile.sdk.R
import com.drarezo.widget.dialog.McActionSheet

/**
 * @desc: 语音转文字语言选项适配器
 */
class VoiceLanguageAdapter constructor(languages: Array<String>, private val selected: Int) : McActionSheet.ListAdapter<String>(
    *languages
) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): McActionSheet.ItemHolder {
        return McActionSheet.ItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.p_session_layout_voice_language_option,parent,false))
    }

    override fun onBindViewHolder(holder: McActionSheet.ItemHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Only the row whose position equals selected is marked; a value outside the list marks
        // none.
        holder.itemView.isSelected = position == selected
    }
}
