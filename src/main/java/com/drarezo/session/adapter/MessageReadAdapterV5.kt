/*
 * Shows a list of users given as strings. Each string is a sid, optionally joined to an app key by
 * the delimiter from SidManagerImpl. A row first shows the raw sid. It is then updated with the
 * organisation user's display name and a department and position subtitle once loadContactInfo
 * delivers the user. Row clicks report the position together with the split parts of that entry.
 */
package com.drarezo.session.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.request.transition.Transition
import com.drarezo.im.api.MIMClient
import com.drarezo.im.impl.SidManagerImpl
import com.drarezo.mobile.sdk.R
import com.branoro.glide.GlideUtil
import com.branoro.glide.target.UserTarget
import com.branoro.model.OrganizationUser
import com.branoro.utils.OrgUtils

class MessageReadAdapterV5 : RecyclerView.Adapter<MessageReadAdapterV5.ViewHolder>() {
    /**
     * The callback receives the split parts of the entry, with the sid first and the app key
     * second if one was present, not the original string.
     */
    var onItemClick: ((position: Int, data: List<String>) -> Unit)? = null
    /**
     * setData replaces this reference without copying, so the list passed in is the one read
     * during binding.
     */
    private var data: List<String> = mutableListOf()

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var icon: ImageView = itemView.findViewById<View>(R.id.avatar) as ImageView
        var nickname: TextView = itemView.findViewById<View>(R.id.name) as TextView
        var description: TextView = itemView.findViewById<View>(R.id.description) as TextView
    }

    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val recommend = inflater.inflate(R.layout.view_contact_item_v5, parent, false)
        return ViewHolder(recommend)
    }

    override fun onBindViewHolder(
            holder: ViewHolder,
            position: Int
    ) {
        // Each entry is a sid, optionally followed by the delimiter and an app key
        val item =
            data[position].split(SidManagerImpl.getDifferentAppSidDelimiter())
        val sid = item[0]
        // An entry without the delimiter splits into a single part, and the client's own app key
        // is used instead.
        val appKey = item.getOrElse(1) { MIMClient.getAppKey() }
        // Resetting the name to the sid and clearing the subtitle before the async load stops a
        // recycled row from showing the previous user's details.
        holder.nickname.text = sid
        holder.description.text = ""
        GlideUtil.createContactHead(holder.icon, sid, appKey)
        // The target is built on the nickname view, and onResourceReady writes both the nickname
        // and the description of this holder.
        GlideUtil.loadContactInfo(object : UserTarget<View?>(holder.nickname) {
            override fun onResourceReady(
                    resource: OrganizationUser,
                    transition: Transition<in OrganizationUser>?
            ) {
                holder.nickname.text = OrgUtils.getShowName(resource)
                OrgUtils.setShowSubtitle(
                    holder.description,
                    resource,
                    OrgUtils.DisplayField.DepartmentName,
                    OrgUtils.DisplayField.PositionName
                )
            }
        }, null, sid, appKey
        )
        // The position is captured at bind time. setData always triggers a full rebind, which
        // keeps it current.
        holder.itemView.setOnClickListener { onItemClick?.invoke(position, item) }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    fun setData(list: List<String>) {
        data = list
        notifyDataSetChanged()
    }
}
