/*
 * Shows AppSelectedItem entries in a RecyclerView, where each entry's moduleInfo decides whether
 * its row is a category header (a ModuleHeader) or an app row with a checkbox. getItemViewType
 * picks the row type, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills
 * the row through ItemHolder and sets up its clicks. Selection state lives in the shared
 * ChooseEnv. In multiple mode a click asks env whether the item may be chosen, flips the checkbox
 * against env.selectedItemSet and reports the new state to the listener. In single mode it reports
 * a plain click. notifyItemChange lets callers refresh one row's checkbox after the selection
 * changes elsewhere.
 */
package com.drarezo.contacts.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.drarezo.contacts.choose.ChooseEnv
import com.drarezo.contacts.choose.item.AppSelectedItem
import com.drarezo.contacts.choose.item.SelectedItem
import com.drarezo.mobile.sdk.R
import com.drarezo.widget.McCheckBox
import com.branoro.glide.GlideUtil
import com.branoro.map.sdk.model.ModuleHeader
import com.branoro.map.sdk.model.ModuleInfo

/**
 * env supplies the starting choice mode, the rule for whether an item may be chosen, and the set
 * of selected items read while binding and clicking.
 */
class MissionCardAppAdapter(private var env: ChooseEnv) : RecyclerView.Adapter<MissionCardAppAdapter.ItemHolder>() {
    private var mOnItemClickListener: OnItemClickListener? = null
    private var mData: ArrayList<AppSelectedItem> = ArrayList()
    /**
     * Starts from env.isMultiple; setMultiple later changes only this field, not env.
     */
    private var isMultiple = env.isMultiple
    /**
     * CHECK_PAYLOAD is sent by notifyItemChange and makes the payload bind re-apply env's checkbox
     * state to a module row.
     */
    private val CHECK_PAYLOAD = 2
    private val MULTIPLE_PAYLOAD = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        return when (viewType) {
            VIEW_TYPE_CATEGORY -> {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.view_workplace_app_category, parent, false)
                ItemHolder(itemView)
            }
            VIEW_TYPE_MODULE -> {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.p_contacts_view_mission_card_app_item, parent, false)
                ItemHolder(itemView)
            }
            else -> {
                // Rows that are neither headers nor modules also get the module layout.
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.p_contacts_view_mission_card_app_item, parent, false)
                ItemHolder(itemView)
            }
        }
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)

        // An empty payload list means a full bind was requested, so the work goes to the
        // two-argument overload.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            when (holder.itemViewType) {
                VIEW_TYPE_MODULE -> {
                    // Only the first payload is read, and it must be one of this class's Int
                    // markers.
                    val payload = payloads[0] as Int
                    if (payload == CHECK_PAYLOAD) {
                        val item = getItem(position)
                        env.setCheckBoxCanChooseOwn(holder.itemView.findViewById(R.id.checkbox), item)
                    }
                }
            }
        }
    }

    fun getItem(position: Int): AppSelectedItem {
        return mData[position]
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val item = mData[position]
        if (holder.itemViewType == VIEW_TYPE_MODULE) {
            holder.initData(item)
            val checkBox = holder.itemView.findViewById(R.id.checkbox) as McCheckBox
            // The checkbox is hidden in single mode, so the row acts as a plain tap target.
            checkBox.visibility = if (isMultiple) View.VISIBLE else View.GONE
            env.setCheckBoxCanChooseOwn(holder.itemView.findViewById(R.id.checkbox), item)
            (holder.itemView.findViewById(R.id.checkbox) as McCheckBox).setOnClickListener {
                // A tap on the checkbox goes through the row's listener, so both taps apply the
                // same selection rule.
                holder.itemView.performClick()
            }
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (isMultiple) {
                        // If env rejects the item, nothing is toggled and the listener is not
                        // called.
                        if (env.checkSelected(item)) {
                            // The new state is the opposite of membership in env.selectedItemSet.
                            // For example, an item already in the set is unchecked and reported
                            // with checked = false. The adapter itself never adds to or removes
                            // from that set.
                            val isSelected = env.getSelectedItemSet<com.drarezo.contacts.choose.item.SelectedItem>().contains(item)
                            val checkBox1 = holder.itemView.findViewById(R.id.checkbox) as McCheckBox
                            checkBox1.setChecked(!isSelected)
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener?.onItemCheckChange(holder, item, !isSelected)
                            }
                        }
                    } else {
                        if (mOnItemClickListener != null) {
                            // In single mode the click goes to the listener together with the
                            // adapter, with no checkbox change.
                            mOnItemClickListener!!.onItemClick(this@MissionCardAppAdapter, holder, item)
                        }
                    }
                }
            })

        } else {
            holder.initCategoryData(item)
        }
    }

    /**
     * A ModuleHeader gives VIEW_TYPE_CATEGORY (1), any other ModuleInfo gives VIEW_TYPE_MODULE
     * (2), and anything else falls back to RecyclerView's default type 0.
     */
    override fun getItemViewType(position: Int) =
            getItem(position).moduleInfo.let {
                when {
                    isCategory(it) -> {
                        VIEW_TYPE_CATEGORY
                    }
                    isModule(it) -> {
                        VIEW_TYPE_MODULE
                    }
                    else -> {
                        super.getItemViewType(position)
                    }
                }
            }

    /**
     * Views are looked up on every call rather than cached. initData expects the module layout and
     * initCategoryData the category layout.
     */
    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun initData(item: AppSelectedItem) {
            val moduleInfo = item.moduleInfo
            itemView.findViewById<ImageView>(R.id.img_star).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.name).text = moduleInfo.name
            itemView.findViewById<McCheckBox>(R.id.checkbox).visibility = View.VISIBLE
            GlideUtil.loadModuleIcon(itemView.findViewById(R.id.avatar) as ImageView, moduleInfo.icon)
        }

        fun initCategoryData(item: AppSelectedItem) {
            val moduleInfo = item.moduleInfo
            // The cast holds because category rows are only chosen for ModuleHeader entries.
            itemView.findViewById<TextView>(R.id.title).text = (moduleInfo as ModuleHeader).category
        }
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * onItemClick fires in single mode, and onItemCheckChange fires in multiple mode only after
     * env allows the toggle.
     */
    interface OnItemClickListener {
        fun onItemClick(adapter: MissionCardAppAdapter, holder: ItemHolder, item: AppSelectedItem)
        fun onItemCheckChange(holder: ItemHolder, item: AppSelectedItem, checked: Boolean)
    }

    fun setData(serviceInfoList: List<AppSelectedItem>?) {
        // A given ArrayList instance itself becomes the backing list, so a later addData also appends
        // to the caller's list. Any other list is copied, and null gives an empty list.
        mData = (serviceInfoList as? ArrayList<AppSelectedItem>) ?: ArrayList(serviceInfoList.orEmpty())
        notifyDataSetChanged()
    }

    fun addData(data: List<AppSelectedItem>?) {
        // Null or empty input is ignored. Otherwise rows are appended after the current end: with
        // 5 rows and 3 new items, insertion is reported at 5 for 3 items.
        if (data != null && !data.isEmpty()) {
            val position = mData.size
            mData.addAll(data)
            notifyItemRangeInserted(position, data.size)
        }
    }

    /**
     * 更新列表
     */
    fun initData(serviceInfoList: List<AppSelectedItem>?) {
        // Replaces the list like setData but sends no notification, so the caller must refresh the
        // view.
        mData = (serviceInfoList as? ArrayList<AppSelectedItem>) ?: ArrayList(serviceInfoList.orEmpty())
    }

    fun isEmpty(): Boolean {
        return mData.isEmpty()
    }

    fun getData(): List<AppSelectedItem> = mData

    /**
     * 设置是否可多选，状态变化时刷新全部条目
     */
    fun setMultiple(multiple: Boolean) {
        // Rows are notified only when the mode actually changes, and every row is given
        // MULTIPLE_PAYLOAD.
        if (isMultiple != multiple) {
            isMultiple = multiple
            notifyItemRangeChanged(0, itemCount, MULTIPLE_PAYLOAD)
        }
    }

    fun notifyItemChange(selectedItem: SelectedItem): Boolean {
        // The lookup uses equals against the stored items. A result of -1 returns false and
        // refreshes nothing.
        var index = mData.indexOf(selectedItem)
        if (index > -1) {
            notifyItemChanged(index, CHECK_PAYLOAD)
            return true
        }
        return false
    }

    private fun isCategory(obj: Any?): Boolean {
        return obj is ModuleHeader
    }

    private fun isModule(obj: Any?): Boolean {
        // Headers are excluded so that they never count as selectable modules.
        return obj is ModuleInfo && obj !is ModuleHeader
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        mOnItemClickListener = listener
    }

    /**
     * These are the values returned by getItemViewType and matched in onCreateViewHolder.
     */
    companion object {
        const val VIEW_TYPE_MODULE = 2
        const val VIEW_TYPE_CATEGORY = 1
    }
}
