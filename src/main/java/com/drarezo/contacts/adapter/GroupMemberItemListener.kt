/*
 * Receives events from group member rows: clicks, check changes, deletion and settings taps on a
 * member row, and toggling of select-all.
 */
package com.drarezo.contacts.adapter

import com.drarezo.contacts.choose.item.MemberSelectedItem

interface GroupMemberItemListener : OnItemClickListener {
    fun onItemCheckChange(viewHolder: MemberAdapter2.MemberHolder, selectedItem: MemberSelectedItem, isCheck: Boolean)

    fun onItemDelete(viewHolder: MemberAdapter2.MemberHolder, selectedItem: MemberSelectedItem)

    fun onItemSetting(viewHolder: MemberAdapter2.MemberHolder, selectedItem: MemberSelectedItem)

    fun onSelectAllChanged(selectAll: Boolean)
}
