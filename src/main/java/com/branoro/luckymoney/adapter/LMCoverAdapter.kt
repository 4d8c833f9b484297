/*
 * Binds cover entries to grid cells, each showing a shortened name and an image loaded by Glide.
 * The holder keeps no view references, so views are looked up by id on every bind.
 */
package com.branoro.luckymoney.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.branoro.luckymoney.R
import com.branoro.luckymoney.base.BaseListAdapter
import com.branoro.luckymoney.model.LMCoverInfo

class LMCoverAdapter : BaseListAdapter<LMCoverInfo, LMCoverAdapter.LMCoverHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LMCoverHolder {
        return LMCoverHolder(LayoutInflater.from(parent.context).inflate(R.layout.lm_listitem_cover, parent, false))
    }

    override fun onBindViewHolder(holder: LMCoverHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val info = getDataAtIndex(position)
        if (info != null) {
            // Names longer than 10 characters are cut to their first 10 plus "...": a 12-character
            // name shows 10 characters and the dots, while a null or shorter name is shown
            // unchanged.
            holder.itemView.findViewById<TextView>(R.id.tv_name).text = if (info.name != null && info.name.length > 10) info.name.substring(0, 10) + "..." else info.name
            // Glide is scoped to the image view, and the same default drawable shows while loading
            // and when the URL fails.
            Glide.with(holder.itemView.findViewById<AppCompatImageView>(R.id.iv_icon))
                .load(info.coverFullUrl)
                .placeholder(R.drawable.lm_icon_cover_default_full)
                .error(R.drawable.lm_icon_cover_default_full)
                .into(holder.itemView.findViewById(R.id.iv_icon))
        }
    }

    class LMCoverHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
