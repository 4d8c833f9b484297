/*
 * Merges a search row, a select-all row and the member list into one RecyclerView adapter, with
 * sticky letter headers and a fast-scroll section index. getItem maps a merged position back into
 * the member list, and the header and section methods read the member found there. A member whose
 * accountApp equals the group_assistant_app_key string is handled apart: its header shows its
 * whole sortId, and it is left out of the section letters.
 */
package com.drarezo.contacts.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SectionIndexer
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarezo.base.BaseApplication
import com.drarezo.contacts.choose.item.MemberSelectedItem
import com.drarezo.mobile.sdk.R
import com.drarezo.util.StringUtils
import com.drarezo.widget.adapter.MergeAdapter
import com.drarezo.widget.sticky.decoration.StickyRecyclerHeadersAdapter
import java.util.Locale
import java.util.TreeSet

class GroupMemberAdapter(
        private val searchAdapter: SearchAdapter,
        private val selectAllAdapter: SelectAllAdapter,
        private val memberAdapter: MemberAdapter2
) : MergeAdapter(searchAdapter, selectAllAdapter, memberAdapter),
        StickyRecyclerHeadersAdapter<GroupMemberAdapter.TitleViewHolder>, SectionIndexer {

    override fun getNumColumns() = 1

    /**
     * Rows that share an id share one sticky header. For example, sortId "wang" gives 'W' (87),
     * the assistant member gets '@', and rows above the member list get -1.
     */
    override fun getHeaderId(position: Int): Long {
        val item = getItem(position) ?: return -1
        return if (TextUtils.equals(StringUtils.getStringByName(BaseApplication.getInstance(), "group_assistant_app_key"), item.member.accountApp)) {
            '@'.toLong()
        } else {
            item.sortId().toUpperCase()[0].toLong()
        }
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup): TitleViewHolder {
        return TitleViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.p_contacts_recycle_item_group_member_title, parent, false))
    }

    override fun onBindHeaderViewHolder(holder: TitleViewHolder, position: Int) {
        val item = getItem(position) ?: return
        if (TextUtils.equals(StringUtils.getStringByName(BaseApplication.getInstance(), "group_assistant_app_key"), item.member.accountApp)) {
            (holder.itemView as TextView).text = item.sortId()
        } else {
            (holder.itemView as TextView).text = item.sortId().toUpperCase()[0].toString()
        }
    }

    class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * The TreeSet sorts and removes duplicates, and "#" is always present. For example, sortIds
     * li, Lu and wang give [#, L, W].
     */
    override fun getSections(): Array<String> {
        val sections = TreeSet<String>()
        sections.add("#")
        memberAdapter.currentList.forEach {
            if (TextUtils.equals(StringUtils.getStringByName(BaseApplication.getInstance(), "group_assistant_app_key"), it.member.accountApp).not()) {
                val sort = it.sortId().toUpperCase(Locale.getDefault())
                sections.add(sort.substring(0, 1))
            }
        }
        return sections.toTypedArray()
    }

    /**
     * Treats sectionIndex as a character code and returns the first member whose upper-cased
     * sortId starts with that character, offset by adapters.size - 1. Returns -1 if no member
     * matches.
     */
    override fun getPositionForSection(sectionIndex: Int): Int {
        for (i in 0 until memberAdapter.currentList.size) {
            val sort = memberAdapter.currentList[i].sortId().toUpperCase(Locale.getDefault())
            if (sort[0].toInt() == sectionIndex) {
                return i + adapters.size - 1
            }
        }
        return -1
    }

    /**
     * Returns a character code, not an index. Members whose role string compares at or above "2"
     * get their upper-cased first letter, and all other members and rows outside the list get '#'.
     */
    override fun getSectionForPosition(position: Int): Int {
        return getItem(position)?.let {
            if (it.member.role.compareTo("2") >= 0) {
                it.sortId().toUpperCase(Locale.getDefault())[0].toInt()
            } else {
                '#'.toInt()
            }
        }
                ?: '#'.toInt()
    }

    /**
     * Subtracts the search and select-all row counts. For example, with one row each, position 2
     * is member 0, while positions 0 and 1 give null.
     */
    fun getItem(position: Int) = (position - selectAllAdapter.itemCount - searchAdapter.itemCount).let {
        if (it >= 0) {
            memberAdapter.currentList[it]
        } else {
            null
        }
    }

    /**
     * Hands the same listener to all three adapters so every row type reports to one place.
     */
    fun setGroupMemberItemListener(listener: GroupMemberItemListener?) {
        searchAdapter.setGroupMemberItemListener(listener)
        selectAllAdapter.setGroupMemberItemListener(listener)
        memberAdapter.setGroupMemberItemListener(listener)
    }
}
