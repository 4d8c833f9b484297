/*
 * Lists service accounts that can be picked, in one of two modes. In single mode a row click is
 * reported through onItemClick. In multiple mode each row shows a checkbox, and a click reports
 * the toggled state through onItemCheckChange. Whether an item may be checked and whether it is
 * already selected both come from the shared ChooseEnv. Callers replace or append data, switch
 * modes with setMultiple, and call notifyItemChange after a selection changes elsewhere, which
 * refreshes just that row's checkbox.
 */
package com.drarezo.contacts.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.drarezo.contacts.choose.ChooseEnv
import com.drarezo.contacts.choose.item.SelectedItem
import com.drarezo.contacts.choose.item.ServiceNoSelectedItem
import com.drarezo.mobile.sdk.R
import com.drarezo.util.LocaleHelper
import com.drarezo.util.SizeUtils
import com.drarezo.widget.McCheckBox

/**
 * description  服务号被@选择列表
 */
class ServiceNoChooseAdapter(env: ChooseEnv) : androidx.recyclerview.widget.RecyclerView.Adapter<ServiceNoChooseAdapter.ItemHolder>() {

  private var mOnItemClickListener: OnItemClickListener? = null
  private var mData: ArrayList<ServiceNoSelectedItem> = ArrayList()
  private var env: ChooseEnv = env
  /**
   * Copied from env once; later mode changes go only through setMultiple.
   */
  private var isMultiple = env.isMultiple
  private val CHECK_PAYLOAD = 2
  private val MULTIPLE_PAYLOAD = 1

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
    val view = LayoutInflater.from(parent.context).inflate(R.layout.p_contacts_recycle_item_contact, parent, false)
    return ItemHolder(view)
  }

  override fun onBindViewHolder(holder: ItemHolder, position: Int, payloads: MutableList<Any>) {
    // The default super implementation already does a full bind, so every payload,
    // MULTIPLE_PAYLOAD included, re-applies visibility and listeners. CHECK_PAYLOAD then re-runs
    // the can-choose check, and only the first payload is inspected.
    super.onBindViewHolder(holder, position, payloads)
    if (payloads.isEmpty()) {
      onBindViewHolder(holder, position);
    } else {
      if (payloads[0] as Int == CHECK_PAYLOAD) {
        env.setCheckBoxCanChooseOwn(holder.itemView.findViewById<McCheckBox>(R.id.checkbox), getItem(position))
      }
    }
  }

  fun getItem(position: Int): ServiceNoSelectedItem {
    return mData[position]
  }

  override fun onBindViewHolder(holder: ItemHolder, position: Int) {
    val item = mData[position]
    with(holder) {
      initData(item)
      // Must follow initData, which always makes the checkbox visible, so that single mode hides
      // it again.
      holder.itemView.findViewById<McCheckBox>(R.id.checkbox).visibility = if (isMultiple) View.VISIBLE else View.GONE
      env.setCheckBoxCanChooseOwn(holder.itemView.findViewById<McCheckBox>(R.id.checkbox), item)
      holder.itemView.findViewById<McCheckBox>(R.id.checkbox).setOnClickListener {
        holder.itemView.performClick()
      }
      holder.itemView.setOnClickListener {
        if (isMultiple) {
          // Rows that env.checkSelected rejects ignore the click. For accepted rows, the new state
          // is the opposite of the item's current membership in env.selectedItemSet. The adapter
          // does not update that set itself; it only reports the change.
          if (env.checkSelected(item)) {
            val added = env.getSelectedItemSet<com.drarezo.contacts.choose.item.SelectedItem>().contains(item)
            holder.itemView.findViewById<McCheckBox>(R.id.checkbox).setChecked(!added)
            if (null != mOnItemClickListener) {
              mOnItemClickListener?.onItemCheckChange(holder, item, !added)
            }
          }
        } else {
          mOnItemClickListener?.onItemClick(this@ServiceNoChooseAdapter, holder, item)
        }
      }
    }
  }

  fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
    mOnItemClickListener = onItemClickListener
  }

  override fun getItemCount(): Int {
    return mData.size;
  }

  fun setData(serviceInfoList: List<ServiceNoSelectedItem>) {
    // The cast requires an ArrayList. The adapter keeps this very list, so addData later appends
    // to the caller's list.
    mData = serviceInfoList as ArrayList<ServiceNoSelectedItem>
    notifyDataSetChanged()
  }

  fun addData(data: List<ServiceNoSelectedItem>?) {
    if (data.isNullOrEmpty()) {
      return
    }
    // For example, 5 existing rows plus 3 new ones notify an insert of 3 rows starting at position
    // 5.
    var start = mData.size
    mData.addAll(data)
    notifyItemRangeInserted(start, data.size)
  }

  fun initData(serviceInfoList: List<ServiceNoSelectedItem>) {
    // Replaces the list without notifying, so the caller must trigger the redraw.
    mData = serviceInfoList as ArrayList<ServiceNoSelectedItem>
  }

  fun isEmpty(): Boolean {
    return mData.isEmpty()
  }

  fun getData(): List<ServiceNoSelectedItem> {
    return mData
  }

  fun setMultiple(multiple: Boolean) {
    if (isMultiple == multiple) {
      return
    }
    isMultiple = multiple
    notifyItemRangeChanged(0, itemCount, MULTIPLE_PAYLOAD)
  }

  fun notifyItemChange(selectedItem: SelectedItem): Boolean {
    // The lookup uses equals, and the Boolean tells the caller whether this adapter holds the item
    // at all.
    val position = mData.indexOf(selectedItem)
    if (position > -1) {
      notifyItemChanged(position, CHECK_PAYLOAD);
      return true;
    }
    return false;
  }


  interface OnItemClickListener {
    fun onItemClick(adapter: ServiceNoChooseAdapter, holder: ItemHolder, item: ServiceNoSelectedItem)

    fun onItemCheckChange(holder: ItemHolder, item: ServiceNoSelectedItem, check: Boolean)
  }

  class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun initData(item: ServiceNoSelectedItem) {

      val serviceInfo = item.serviceInfo
      itemView.findViewById<ImageView>(R.id.img_star).visibility = View.GONE
      itemView.findViewById<TextView>(R.id.name).text = serviceInfo.getServiceTitle(LocaleHelper.getLocale(itemView.context).toString())
      itemView.findViewById<TextView>(R.id.description).text = serviceInfo.getServiceSubTitle(LocaleHelper.getLocale(itemView.context).toString())
      itemView.findViewById<McCheckBox>(R.id.checkbox).visibility = View.VISIBLE
      // Centre-crops first, then rounds the corners by 8 dp converted to pixels; the placeholder
      // shows while the icon loads.
      Glide.with(itemView.context)
        .load(serviceInfo.icon)
        .apply(RequestOptions()
          .placeholder(R.drawable.sn_default_icon)
          .centerCrop()
          .transforms(CenterCrop(), RoundedCorners(SizeUtils.dp2px(itemView.context, 8f)))
          .dontAnimate()
        )
        .into(itemView.findViewById<ImageView>(R.id.avatar))
    }
  }

}
