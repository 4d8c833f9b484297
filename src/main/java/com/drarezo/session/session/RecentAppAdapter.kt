/*
 * Shows a list of ModuleInfo items as rows with an icon and a name. ListAdapter compares each
 * submitted list against the previous one using RecentAppDiffCallback, and one optional listener
 * receives row clicks along with the holder and the item.
 */
package com.drarezo.session.session

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.drarezo.mobile.sdk.databinding.PSessionItemRecentAppBinding
import com.branoro.glide.GlideUtil
import com.branoro.map.sdk.model.ModuleInfo

class RecentAppAdapter : ListAdapter<ModuleInfo, RecentAppHolder>(RecentAppDiffCallback()) {
    private var mOnItemClickLister: OnItemClickLister? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentAppHolder {
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)
        val binding = PSessionItemRecentAppBinding.inflate(inflater, parent, false)
        return RecentAppHolder(binding)
    }

    override fun onBindViewHolder(holder: RecentAppHolder, position: Int) {
        val item = getItem(position)
        GlideUtil.loadModuleIcon(holder.binding.icon, item.icon)
        holder.binding.name.text = item.name

        // The listener field is read when the click happens, not at bind time, so a listener set
        // after binding still applies; with none set, clicks do nothing.
        holder.itemView.setOnClickListener {
            mOnItemClickLister?.onItemClick(holder, item)
        }
    }

    fun setOnItemClickLister(listener: OnItemClickLister?) {
        mOnItemClickLister = listener
    }


    interface OnItemClickLister {
         fun onItemClick(holder: RecentAppHolder, item: ModuleInfo)
    }

}
