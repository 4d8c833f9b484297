/*
 * Binds group members into swipeable rows that show an avatar, an owner or admin label, a name and
 * subtitle, and an optional multi-select checkbox driven by the shared ChooseEnv. A full bind sets
 * up everything. Payload 1 refreshes checkbox visibility and swipe after a mode switch, and
 * payload 2 refreshes only the checked state; setMultiple, notifyItemChange and notifySelectAll
 * send these. Taps and button presses go to GroupMemberItemListener, while swipe-menu bookkeeping
 * is handed to a SwipeItemRecyclerMangerImpl. setRole, setEnableSwipe and setHasChooseUids only
 * store values that are read at the next bind.
 */
package com.drarezo.contacts.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.daimajia.swipe.SwipeLayout
import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl
import com.daimajia.swipe.interfaces.SwipeAdapterInterface
import com.daimajia.swipe.interfaces.SwipeItemMangerInterface
import com.daimajia.swipe.util.Attributes
import com.drarezo.contacts.choose.ChooseEnv
import com.drarezo.contacts.choose.item.MemberSelectedItem
import com.drarezo.contacts.choose.item.SelectedItem
import com.drarezo.mobile.sdk.R
import com.branoro.glide.GlideUtil
import com.branoro.utils.OrgUtils
import kotlinx.android.synthetic.main.p_contacts_recycle_item_group_member.view.*

/**
 * 群成员列表adapter
 */
open class MemberAdapter2(private val env: ChooseEnv?) : ListAdapter<MemberSelectedItem, MemberAdapter2.MemberHolder>(DiffCallback(env)),
        SwipeItemMangerInterface, SwipeAdapterInterface {
    private var mGroupMemberItemClickListener: GroupMemberItemListener? = null
    private var mEnableSwipe = false
    // The current user's role, compared as a String against each member's role, so the order is
    // lexicographic: with "1" against a member's "3", "1" < "3" holds and that row may swipe.
    private var mRole = "3"

    // May be null; passed with each item's uniqueKey to env.setCheckBoxCanChooseByHasChoose during
    // a full bind.
    private var hasChooseUids: Array<String>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberHolder {
        return MemberHolder(LayoutInflater.from(parent.context).inflate(R.layout.p_contacts_recycle_item_group_member, parent, false))
    }

    // An empty payload list means a full rebind; otherwise each payload is applied in order, and
    // unknown payloads are ignored.
    override fun onBindViewHolder(holder: MemberHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            payloads.forEach {
                when (it) {
                    // 选择模式切换
                    1 -> {
                        // Without a ChooseEnv a mode-switch payload changes nothing.
                        env?.let { env ->
                            holder.itemView.checkbox.visibility = if (env.isMultiple) View.VISIBLE else View.GONE
                            val item = getItem(position)
                            env.setCheckBoxCanChooseOwn(holder.itemView.checkbox, item as SelectedItem)
                            //选择模式下没法滑动
                            holder.itemView.swipe.setSwipeEnabled(mEnableSwipe && !env.isMultiple
                                    && mRole < item.member.role
                                    && holder.itemView.checkbox.visibility != View.VISIBLE)
                        }
                    }
                    // 选中状态变更
                    2 -> {
                        // Checked only when the item is in env.selectedItemSet, so with no env the
                        // box is always cleared.
                        holder.itemView.checkbox.isChecked = env != null && getItem(position) in env.getSelectedItemSet<com.drarezo.contacts.choose.item.SelectedItem>()
                    }
                }
            }
        }
    }

    override fun onBindViewHolder(holder: MemberHolder, position: Int) {
        val item = getItem(position)
        mItemManger.bindView(holder.itemView, position)
        // Full bind: the avatar comes from the item's avatar key and appkey, and owner takes
        // precedence over manager for the label.
        GlideUtil.createContactHead(holder.itemView.avatar, item.avatarKey(), item.appkey())
        if (item.member.isOwner) {
            holder.showOwnerLabel()
        } else if (item.member.isManager) {
            holder.showAdminLabel()
        } else {
            holder.hideLabel()
        }
        if (item.user != null) {
            holder.itemView.name.text = OrgUtils.getShowName(item.user!!)
            OrgUtils.setShowSubtitle(holder.itemView.description, item.user, OrgUtils.DisplayField.DepartmentName, OrgUtils.DisplayField.PositionName)
        } else {
            holder.itemView.name.text = item.name()
            holder.itemView.description.text = null
        }

        // Swiping needs all three: swipe enabled, not in multi-select, and the current role
        // sorting before this member's role.
        holder.itemView.swipe.setSwipeEnabled(mEnableSwipe && (env == null || !env.isMultiple) && mRole < getItem(position).member.role)

        //多选状态栏
        if (env != null && env.isMultiple) {
            holder.itemView.checkbox.visibility = View.VISIBLE
            //回显选中状态
            env.setCheckBoxCanChooseOwn(holder.itemView.checkbox,item as SelectedItem)
            //回显已选uid的状态
            env.setCheckBoxCanChooseByHasChoose(holder.itemView.checkbox,hasChooseUids,item.uniqueKey())
        } else {
            holder.itemView.checkbox.visibility = View.GONE
        }

        // Checkbox taps are routed to the row's click handler, so selection logic lives in one
        // place.
        holder.itemView.checkbox.setOnClickListener {
            holder.itemView.surface_view.performClick()
        }

        holder.itemView.surface_view.setOnClickListener {
            // Nothing happens on tap until a listener is set.
            if (mGroupMemberItemClickListener != null) {
                if (env != null && env.isMultiple) {
                    //选择模式
                    if (env.checkSelected(item as SelectedItem)) {
                        // The box is set to the opposite of the item's current membership, so the
                        // listener receives the new state, and only if env.checkSelected allowed
                        // it.
                        holder.itemView.checkbox.isChecked = item !in env.getSelectedItemSet<com.drarezo.contacts.choose.item.SelectedItem>()
                        mGroupMemberItemClickListener?.onItemCheckChange(holder, item, holder.itemView.checkbox.isChecked)
                    }
                } else {
                    mGroupMemberItemClickListener?.onItemClick(holder, item)
                }
            }
        }
        // Handlers capture the item bound at this time and are replaced on every full bind.
        holder.itemView.delete_member_btn.setOnClickListener {
            mGroupMemberItemClickListener?.onItemDelete(holder, item)
        }
        holder.itemView.set_admin_btn.setOnClickListener {
            mGroupMemberItemClickListener?.onItemSetting(holder, item)
        }
    }

    fun setGroupMemberItemListener(listener: GroupMemberItemListener?) {
        mGroupMemberItemClickListener = listener
    }

    // Call after env.isMultiple changes; payload 1 reaches every row without a full rebind.
    fun setMultiple(){
        notifyItemRangeChanged(0,itemCount, 1)
    }

    fun setRole(role: String) {
        mRole = role
    }

    fun setHasChooseUids(hasChooseUids: Array<String>?){
        this.hasChooseUids = hasChooseUids
    }

    // Looks the item up by equals in the current list; returns false, and notifies nothing, when
    // it is absent.
    fun notifyItemChange(selectedItem:SelectedItem): Boolean {
        val index = currentList.indexOf(selectedItem)
        return if (index > -1){
            notifyItemChanged(index, 2)
            true
        } else {
            false
        }
    }

    // Payload 2 on every row re-reads the checked state from env.selectedItemSet.
    fun notifySelectAll(){
        notifyItemRangeChanged(0,itemCount, 2)
    }

    fun setEnableSwipe(enableSwipe: Boolean) {
        mEnableSwipe = enableSwipe
    }

    // Each label style sets text color, background and selected background together, so a recycled
    // row never mixes owner and admin colors.
    class MemberHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun showOwnerLabel(){
            itemView.label.setTextColor(ContextCompat.getColor(itemView.context, R.color.Y06))
            itemView.label.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.Y01))
            itemView.label.setSelectedBackgroundColor(ContextCompat.getColor(itemView.context, R.color.Y01))
            itemView.label.setText(R.string.p_contacts_group_owner)
            itemView.label.visibility = View.VISIBLE
        }

        fun showAdminLabel(){
            itemView.label.setTextColor(ContextCompat.getColor(itemView.context, R.color.G06))
            itemView.label.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.G01))
            itemView.label.setSelectedBackgroundColor(ContextCompat.getColor(itemView.context, R.color.G01))
            itemView.label.setText(R.string.p_contacts_group_admin)
            itemView.label.visibility = View.VISIBLE
        }

        fun hideLabel(){
            itemView.label.visibility = View.GONE
        }
    }

    // Every row uses the same SwipeLayout id for the manager to find.
    override fun getSwipeLayoutResourceId(position: Int): Int {
        return R.id.swipe
    }

    // The given layout is ignored; every open item is closed.
    override fun closeAllExcept(layout: SwipeLayout?) {
        mItemManger.closeAllItems()
    }

    override fun closeItem(position: Int) {
        mItemManger.closeItem(position)
    }

    override fun getMode(): Attributes.Mode {
        return mItemManger.mode
    }

    override fun closeAllItems() {
        mItemManger.closeAllItems()
    }

    override fun removeShownLayouts(layout: SwipeLayout?) {
        mItemManger.removeShownLayouts(layout)
    }

    override fun setMode(mode: Attributes.Mode?) {
        mItemManger.mode = mode
    }

    override fun getOpenLayouts(): MutableList<SwipeLayout> {
        return mItemManger.openLayouts
    }

    override fun getOpenItems(): MutableList<Int> {
        return mItemManger.openItems
    }

    override fun isOpen(position: Int): Boolean {
        return mItemManger.isOpen(position)
    }

    override fun openItem(position: Int) {
        mItemManger.openItem(position)
    }

    // Initialized at construction with this adapter, before RecyclerView can call any of the swipe
    // overrides above.
    private var mItemManger: SwipeItemRecyclerMangerImpl = SwipeItemRecyclerMangerImpl(this)
}
