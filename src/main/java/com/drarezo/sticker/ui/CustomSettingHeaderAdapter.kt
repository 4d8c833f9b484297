/*
 * Shows a single fixed cell, the custom-setting icon, and binds no data: getItemCount always
 * returns 1. It reuses the sticker item layout and the same padding that StickerAdapter gives
 * sticker images. A click on the cell runs the lambda from setOnClickListener. That lambda is read
 * when the click happens, so it can be set or replaced after binding, and a null listener makes
 * clicks do nothing.
 */
package com.drarezo.sticker.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drarezo.sticker.R
import com.drarezo.sticker.databinding.StickerItemStickerBinding

internal class CustomSettingHeaderAdapter : RecyclerView.Adapter<CustomSettingHeaderAdapter.ViewHolder>() {
    private var mOnClickListener: (() -> Unit)? = null

    class ViewHolder(val binding: StickerItemStickerBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            StickerItemStickerBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val padding = holder.itemView.context.resources.getDimensionPixelSize(R.dimen.mc_px_16)
        holder.binding.stickerImage.setPadding(padding, padding, padding, padding)
        holder.binding.stickerImage.setImageResource(R.drawable.sticker_ic_custom_setting)
        // The label is hidden because this icon has no name to show.
        holder.binding.stickerName.visibility = View.GONE

        holder.itemView.setOnClickListener {
            mOnClickListener?.invoke()
        }
    }

    fun setOnClickListener(listener: (() -> Unit)?) {
        mOnClickListener = listener
    }

    override fun getItemCount(): Int {
        return 1
    }
}
