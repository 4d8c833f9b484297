/*
 * Lists assistants that can be added to a group, one fixed layout per row. setData copies the
 * given items into the adapter's own list and redraws. Each bind loads the icon, fills the title
 * and description, and trims the description to two lines after layout. It also forwards row
 * clicks to the registered listener. isAuth chooses between showing the arrow and showing the
 * state label.
 */
package com.drarezo.session.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.drarezo.mobile.sdk.R
import com.drarezo.mrm.api.model.GroupAssistantManager
import com.branoro.glide.GlideUtil

class GroupAssistantAddAdapter : RecyclerView.Adapter<GroupAssistantAddAdapter.ViewHolder>() {
    /**
     * This list is owned by the adapter. setData clears and refills it, so later changes to the
     * caller's list object do not change what is shown.
     */
    private val assistantInfoList = mutableListOf<GroupAssistantManager>()
    private var mOnActionClickListener: OnActionClickListener? = null

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val assistantItem: LinearLayout = itemView.findViewById<View>(R.id.assistant_item) as LinearLayout
        val assistantImg: ImageView = itemView.findViewById(R.id.assistant_img)
        val assistantTitle: TextView = itemView.findViewById(R.id.assistant_title)
        val assistantContentTv: TextView = itemView.findViewById(R.id.assistant_content_tv)
        val addArrowImg: ImageView = itemView.findViewById(R.id.add_arrow_img)
        val assistantState: TextView = itemView.findViewById(R.id.assistant_state)
    }

    /**
     * This is the only callback. It receives the tapped row and the GroupAssistantManager bound to
     * it.
     */
    interface OnActionClickListener {
        fun onViewClick(view: View, holder: ViewHolder, item: GroupAssistantManager)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.view_group_assistant_add_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return assistantInfoList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The position always lies within the list, because getItemCount returns the size of this
        // same list.
        val groupAssistantInfo = assistantInfoList[position]
        GlideUtil.loadRobotImgUrl(holder.assistantImg, groupAssistantInfo.icon, true)
        holder.assistantTitle.text = groupAssistantInfo.name
        holder.assistantContentTv.text = groupAssistantInfo.description
        setTextViewLines(holder.assistantContentTv)
        // The listener is recreated on every bind and captures this bind's item, so a recycled row
        // never reports the entry it showed before.
        holder.assistantItem.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mOnActionClickListener?.onViewClick(holder.assistantItem, holder, groupAssistantInfo)
            }
        })
        // Exactly one of the arrow and the state label is visible. An authorised entry shows the
        // label, and any other entry shows the arrow.
        if (groupAssistantInfo.isAuth) {
            holder.addArrowImg.visibility = View.GONE
            holder.assistantState.visibility = View.VISIBLE
        } else {
            holder.addArrowImg.visibility = View.VISIBLE
            holder.assistantState.visibility = View.GONE
        }
    }

    fun setData(assistantInfoList: List<GroupAssistantManager>) {
        // The list is cleared before adding, so duplicates from earlier calls never pile up.
        // Passing an empty list leaves an empty adapter.
        this.assistantInfoList.clear()
        this.assistantInfoList.addAll(assistantInfoList)
        notifyDataSetChanged()
    }

    fun setOnActionClickListener(listener: OnActionClickListener) {
        mOnActionClickListener = listener
    }

    // After layout, cuts the text to two lines and ends it with "..."
    private fun setTextViewLines(tv: TextView) {
        // The trimming is deferred until layout, because the TextView's line count and layout do
        // not exist before then.
        tv.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself before touching the text, so the new text's layout
                // pass does not trigger a second trim.
                tv.viewTreeObserver.removeGlobalOnLayoutListener(this)
                val lineCount = tv.lineCount
                if (lineCount > 2) {
                    val length = tv.layout.getLineEnd(1)
                    // With the second line ending at offset 30, substring keeps characters 0 to 28
                    // and appends "...". The final character of line two is replaced by the
                    // ellipsis.
                    val content = tv.text.toString().substring(0, length - 1) + "..."
                    tv.text = content
                }
            }
        })
    }
}
