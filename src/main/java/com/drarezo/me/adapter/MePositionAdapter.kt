/*
 * Shows a user's organization positions as a list with one row per OrganizationUser. Each row is a
 * single AlignTextView filled on bind, and the adapter keeps the list it was given.
 */
package com.drarezo.me.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drarezo.mobile.sdk.R
import com.branoro.model.OrganizationUser
import me.codeboy.android.aligntextview.AlignTextView

class MePositionAdapter(private var data: List<OrganizationUser>) : RecyclerView.Adapter<MePositionAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_me_position, parent, false))
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val organizationUser = data[position]
        // Joins department path and position name with an underscore, so "Sales/East" and
        // "Manager" become "Sales/East_Manager".
        holder.itemView.findViewById<AlignTextView>(R.id.my_info_position).text = "${organizationUser.departmentPathName}_${organizationUser.positionname}"
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
