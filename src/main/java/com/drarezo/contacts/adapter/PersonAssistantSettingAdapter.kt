/*
 * Lists PersonAssistantSettingInfo entries, each row showing a name, a description and a state
 * icon. setData copies entries into the adapter's own list and redraws everything.
 * onBindViewHolder fills the views that ViewHolder looked up once and attaches a click that hands
 * the entry to the registered OnActionClickListener.
 */
package com.drarezo.contacts.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.drarezo.mobile.sdk.R
import com.drarezo.mrm.api.model.PersonAssistantSettingInfo

class PersonAssistantSettingAdapter : RecyclerView.Adapter<PersonAssistantSettingAdapter.ViewHolder>() {

    /**
     * The adapter owns this list: setData clears it and then adds the new entries, so the caller's
     * list is never kept.
     */
    private val data: MutableList<PersonAssistantSettingInfo> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.p_person_assistant_setting_item, parent, false)
        return ViewHolder(inflate)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    fun setData(data: List<PersonAssistantSettingInfo>) {
        this.data.clear()
        this.data.addAll(data)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val personAssistantSettingInfo = data[position]
        holder.personAssistantContentTv.text = personAssistantSettingInfo.description
        holder.personAssistantTitle.text = personAssistantSettingInfo.name
        holder.itemView.setOnClickListener {
            // With no listener registered, taps are ignored.
            mOnActionClickListener?.onViewClick(personAssistantSettingInfo)
        }
        // The icon is shown only when isRemind is 1. status 1 picks the alarm drawable and any
        // other value, such as 0, picks the mute drawable.
        holder.personAssistantState.visibility = if (personAssistantSettingInfo.isRemind == 1) View.VISIBLE else View.GONE
        val status = personAssistantSettingInfo.status
        holder.personAssistantState.setImageResource(if (status == 1) R.drawable.p_session_alarm else R.drawable.p_session_mute)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val personAssistantTitle: TextView = itemView.findViewById(R.id.person_assistant_title)
        val personAssistantState: ImageView = itemView.findViewById(R.id.person_assistant_state)
        val personAssistantContentTv: TextView = itemView.findViewById(R.id.person_assistant_content_tv)
    }

    interface OnActionClickListener {
        fun onViewClick(item: PersonAssistantSettingInfo)
    }

    /**
     * Optional and null until setOnActionClickListener is called.
     */
    private var mOnActionClickListener: OnActionClickListener? = null

    fun setOnActionClickListener(listener: OnActionClickListener) {
        this.mOnActionClickListener = listener
    }
}
