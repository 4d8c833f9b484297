/*
 * Builds the rows of an action sheet for picking a display language: a fixed title row at position
 * 0, then one row per label from LanguageHelper.getShowLanguage. List positions are shifted by one
 * against the option array, so both binding and click handling subtract one before looking up a
 * label or its matching value from getShowLanguageValue. A click passes the holder, the label and
 * the value to languageListener, then dismisses the sheet.
 */
package com.drarezo.start.widget

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drarezo.LanguageHelper
import com.drarezo.mobile.sdk.R
import com.drarezo.util.SizeUtils
import com.drarezo.widget.dialog.McActionSheet

class LanguageOptionAdapter(context: Context) : McActionSheet.ListAdapter<String>(*LanguageHelper.getShowLanguage(context)) {

    /**
     * Must be set before the sheet is shown to receive a choice; if it is null, a click still
     * dismisses the sheet but reports nothing.
     */
    var languageListener: ((holder: McActionSheet.ItemHolder, value: String, key: String) -> Unit)? = null

    companion object {
        const val TITLE = 0
        const val ITEM = 1
    }

    override fun getItemCount(): Int {
        // one extra row for the title
        return super.getItemCount() + 1
    }

    /**
     * Only position 0 is the title, so with three languages positions 1 to 3 are ITEM rows.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            TITLE
        } else {
            ITEM
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): McActionSheet.ItemHolder {
        return if (viewType == TITLE) {
            McActionSheet.ItemHolder(TextView(parent.context).apply {
                var padding = SizeUtils.dp2px(context, 10f)
                setPadding(0, padding, 0, padding)
                setTextColor(ContextCompat.getColor(context, R.color.p_start_lan_cancel_bg))
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                setText(R.string.p_start_lang_choose)
                setBackgroundResource(R.drawable.mc_list_selector)
                gravity = Gravity.CENTER
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            })
        } else {
            McActionSheet.ItemHolder(TextView(parent.context).apply {
                var padding = SizeUtils.dp2px(context, 10f)
                setPadding(0, padding, 0, padding)
                setTextColor(ContextCompat.getColor(context, R.color.p_start_lan_tv_bg))
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)
                id = R.id.tv_option
                setBackgroundResource(R.drawable.mc_list_selector)
                gravity = Gravity.CENTER
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            })
        }
    }

    override fun onBindViewHolder(holder: McActionSheet.ItemHolder, position: Int) {
        // The title row binds nothing here because its text is set once when it is created.
        if (position > 0) {
            holder.option?.text = getTitle(holder.itemView.context, getOption(position - 1))
            holder.itemView.setOnClickListener {
                // The position is read when the click happens, not when the row is bound, so row 3
                // maps to option index 2. That same index is used for the value array, which
                // relies on it being in the same order as the label array.
                val index = holder.adapterPosition - 1
                languageListener?.invoke(holder, getOption(index), LanguageHelper.getShowLanguageValue(holder.itemView.context)[index])
                mActionSheet?.dismiss()
            }
        }
    }
}
