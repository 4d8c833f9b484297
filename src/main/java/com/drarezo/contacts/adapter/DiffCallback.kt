/*
 * List diff of the group member chooser: members are the same item when their accounts match;
 * a changed name, role or nickname rebinds the row, and a change of the selection only sends
 * payload 2 (the checkbox).
 */
package com.drarezo.contacts.adapter

import androidx.recyclerview.widget.DiffUtil
import com.drarezo.contacts.choose.ChooseEnv
import com.drarezo.contacts.choose.item.MemberSelectedItem

class DiffCallback(private val env: ChooseEnv?) : DiffUtil.ItemCallback<MemberSelectedItem>() {

    override fun areItemsTheSame(oldItem: MemberSelectedItem, newItem: MemberSelectedItem): Boolean =
            oldItem.uniqueKey() == newItem.uniqueKey()

    override fun areContentsTheSame(oldItem: MemberSelectedItem, newItem: MemberSelectedItem): Boolean =
            oldItem === newItem || (oldItem.name() == newItem.name()
                    && oldItem.member.role == newItem.member.role
                    && oldItem.member.nick_in_team == newItem.member.nick_in_team
                    && isSelected(oldItem) == isSelected(newItem))

    override fun getChangePayload(oldItem: MemberSelectedItem, newItem: MemberSelectedItem): Any? =
            if (oldItem.name() == newItem.name() && oldItem.member.role == newItem.member.role
                    && oldItem.member.nick_in_team == newItem.member.nick_in_team) 2 else null

    private fun isSelected(item: MemberSelectedItem): Boolean =
            env?.getSelectedItemSet<MemberSelectedItem>()?.contains(item) == true
}
