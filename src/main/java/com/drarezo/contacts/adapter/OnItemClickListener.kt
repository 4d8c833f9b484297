/*
 * Single-method callback through which a member row reports a tap, passing its view holder and the
 * shown MemberSelectedItem.
 */
package com.drarezo.contacts.adapter

import androidx.recyclerview.widget.RecyclerView

import com.drarezo.contacts.choose.item.MemberSelectedItem

interface OnItemClickListener {
    fun onItemClick(viewHolder: RecyclerView.ViewHolder, selectedItem: MemberSelectedItem)
}
