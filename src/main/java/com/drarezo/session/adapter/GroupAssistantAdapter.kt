/*
 * Lists group assistants in a RecyclerView and can append one extra "add" cell after them. setData
 * supplies the list. getItemViewType marks any position at or past the list size as the add cell.
 * onBindViewHolder reuses the same inflated layout for both types and only switches which parts
 * are visible. Clicks go to the listener set through setOnActionClickListener.
 */
package com.drarezo.session.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.drarezo.mobile.sdk.R
import com.drarezo.mrm.api.model.GroupAssistantInfo
import com.branoro.glide.GlideUtil

/**
 * addAssistant is fixed at construction and decides whether getItemCount reserves one extra
 * position for the add cell.
 */
class GroupAssistantAdapter(private val addAssistant: Boolean) : RecyclerView.Adapter<GroupAssistantAdapter.ViewHolder>() {
    /**
     * This stays null until setData runs. getItemCount, getItemViewType and item binding all read
     * it with !!, so setData has to be called before the RecyclerView asks for items.
     */
    private var assistantInfoList: List<GroupAssistantInfo>? = null
    private var mOnActionClickListener: OnActionClickListener? = null


    /**
     * Both view types use this one holder and layout, so each branch of onBindViewHolder switches
     * visibility between assistantContent and addAssistantTv.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val assistantItem: LinearLayout = itemView.findViewById<View>(R.id.assistant_item) as LinearLayout
        val assistantImg: ImageView = itemView.findViewById(R.id.assistant_img)
        val assistantTitle: TextView = itemView.findViewById(R.id.assistant_title)
        val assistantContent: RelativeLayout = itemView.findViewById(R.id.assistant_content)
        val assistantContentTv: TextView = itemView.findViewById(R.id.assistant_content_tv)
        val addAssistantTv: TextView = itemView.findViewById(R.id.add_assistant_tv)
        val assistantState: TextView = itemView.findViewById(R.id.assistant_state)
    }

    /**
     * onViewClick receives the bound assistant. onAddClick only receives the holder, because the
     * add cell has no item behind it.
     */
    interface OnActionClickListener {
        fun onViewClick(view: View, holder: ViewHolder, item: GroupAssistantInfo)
        fun onAddClick(view: View, holder: ViewHolder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.view_group_assistant_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // For example, three assistants with addAssistant true give a count of 4, and position 3
        // becomes the add cell.
        return if (addAssistant) assistantInfoList!!.size + 1 else assistantInfoList!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (holder.itemViewType) {
            TYPE_ITEM -> {
                val groupAssistantInfo = assistantInfoList!![position]
                GlideUtil.loadRobotImgUrl(holder.assistantImg, groupAssistantInfo.icon, true)
                // Each branch sets visibility both ways because a recycled holder may last have
                // been bound as the other type.
                holder.assistantContent.visibility = View.VISIBLE
                holder.addAssistantTv.visibility = View.GONE
                holder.assistantTitle.text = groupAssistantInfo.name
                holder.assistantContentTv.text = groupAssistantInfo.description
                setTextViewLines(holder.assistantContentTv)
                // The state label appears only when groupStatus is exactly 1. Every other value
                // hides it.
                holder.assistantState.visibility = if (groupAssistantInfo.groupStatus == 1) View.VISIBLE else View.GONE
                // The click listener is replaced on every bind, so a recycled row reports the item
                // it now shows.
                holder.assistantItem.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (groupAssistantInfo != null) {
                            mOnActionClickListener?.onViewClick(holder.assistantItem, holder, groupAssistantInfo)
                        }
                    }
                })
            }

            TYPE_ADD -> {
                holder.addAssistantTv.visibility = View.VISIBLE
                holder.assistantContent.visibility = View.GONE
                holder.assistantItem.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // The add callback is given assistantImg as its view, not the clicked
                        // assistantItem.
                        mOnActionClickListener?.onAddClick(holder.assistantImg, holder)
                    }
                })
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Because the count exceeds the list size by at most one, only the final position can be
        // TYPE_ADD, and only when addAssistant is true.
        return if (assistantInfoList!!.size <= position) TYPE_ADD else TYPE_ITEM
    }

    fun setData(assistantInfoList: List<GroupAssistantInfo>) {
        this.assistantInfoList = assistantInfoList
        // The whole list is redrawn, because the new list gives no per-item change information.
        notifyDataSetChanged()
    }

    fun setOnActionClickListener(listener: OnActionClickListener) {
        mOnActionClickListener = listener
    }

    // After layout, cuts the text to two lines and ends it with "..."
    private fun setTextViewLines(tv: TextView) {
        // lineCount and layout are only meaningful after the TextView has been measured, so the
        // trimming waits for the next global layout pass.
        tv.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself first, so it runs once per bind. The layout caused
                // by the text change below does not trim a second time.
                tv.viewTreeObserver.removeGlobalOnLayoutListener(this)
                val lineCount = tv.lineCount
                if (lineCount > 2) {
                    // getLineEnd(1) is the character offset just past the second visible line.
                    val length = tv.layout.getLineEnd(1)
                    // If the second line ends at offset 40, characters 0 to 38 are kept and "..."
                    // is added, so the last character of line two is dropped to make room.
                    val content = tv.text.toString().substring(0, length - 1) + "..."
                    tv.text = content
                }
            }
        })
    }

    companion object {
        private const val TYPE_ITEM = 0
        private const val TYPE_ADD = 1
    }
}
