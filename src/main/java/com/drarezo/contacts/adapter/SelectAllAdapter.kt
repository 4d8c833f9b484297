/*
 * Shows one optional "select all group members" row whose checkbox mirrors
 * env.selectHandler.isSelectAll. setVisible adds or removes the row. setData supplies the member
 * list that decides whether the row is enabled. checkSelectAll pushes a light refresh of only the
 * checked state. A click on the row or its checkbox flips the box and reports the new state
 * through the GroupMemberItemListener.
 */
package com.drarezo.contacts.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarezo.contacts.choose.ChooseEnv
import com.drarezo.contacts.choose.item.MemberSelectedItem
import com.drarezo.mobile.sdk.R
import com.drarezo.widget.McCheckBox

class SelectAllAdapter(private val env: ChooseEnv?) : RecyclerView.Adapter<SelectAllAdapter.SelectAllHolder>() {

  private var mVisible = false
  private var mData: List<MemberSelectedItem>? = null

  private var mGroupMemberItemClickListener: GroupMemberItemListener? = null

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectAllHolder {
    return SelectAllHolder(parent)
  }

  /**
   * Any non-empty payload, such as the one from checkSelectAll, only re-syncs the checked state.
   * Its value is never read, and the title, listeners and enabled state stay as last bound.
   */
  override fun onBindViewHolder(holder: SelectAllHolder, position: Int, payloads: MutableList<Any>) {
    if (payloads.isEmpty()) {
      onBindViewHolder(holder, position);
    } else {
      holder.itemView.findViewById<McCheckBox>(R.id.checkbox).setChecked(env?.selectHandler?.isSelectAll
        ?: false);
    }
  }

  override fun onBindViewHolder(holder: SelectAllHolder, position: Int) {
    val title = env?.selectHandler?.selectAllGroupMemberText()
    holder.itemView.findViewById<TextView>(R.id.title).text = title;
    holder.itemView.findViewById<McCheckBox>(R.id.checkbox).setOnClickListener { view -> holder.itemView.performClick() }
    val data = mData
    // The row is enabled only when env and data both exist and the handler allows select-all for
    // data.size members. Every other case falls through to disabling the checkbox.
    if (data != null && env != null) {
      if (env.selectHandler.enableSelectAllGroupMember(data.size)) {
        holder.itemView.setOnClickListener {
          holder.itemView.findViewById<McCheckBox>(R.id.checkbox).setChecked(!holder.itemView.findViewById<McCheckBox>(R.id.checkbox).isChecked)
          mGroupMemberItemClickListener?.onSelectAllChanged(holder.itemView.findViewById<McCheckBox>(R.id.checkbox).isChecked)
        }
        holder.itemView.findViewById<McCheckBox>(R.id.checkbox).setEnabled(true)
        holder.itemView.findViewById<McCheckBox>(R.id.checkbox).setChecked(env.selectHandler.isSelectAll)
        return
      }
    }
    holder.itemView.setOnClickListener(null)
    holder.itemView.findViewById<McCheckBox>(R.id.checkbox).setEnabled(false)
  }

  /**
   * The adapter never has more than one row, the select-all row at position 0.
   */
  override fun getItemCount() = if (mVisible) 1 else 0

  fun setData(data: List<MemberSelectedItem>) {
    mData = data
    notifyDataSetChanged()
  }

  fun setVisible(visible: Boolean) {
    // Skipping an unchanged value keeps the insert and remove notifications in step with
    // getItemCount, which only moves between 0 and 1.
    if (mVisible == visible) {
      return
    }
    mVisible = visible
    if (visible) {
      notifyItemInserted(0)
    } else {
      notifyItemRemoved(0)
    }
  }

  fun checkSelectAll() {
    notifyItemChanged(0, 3)
  }

  fun setGroupMemberItemListener(groupMemberItemListener: GroupMemberItemListener?) {
    mGroupMemberItemClickListener = groupMemberItemListener
  }

  class SelectAllHolder(parent: ViewGroup)
    : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.p_contacts_recycle_group_member_select_all, parent, false)) {
    init {
      itemView.findViewById<McCheckBox>(R.id.checkbox).enableToggleOnClick(false)
    }
  }
}
