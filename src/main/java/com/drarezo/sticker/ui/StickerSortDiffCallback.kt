/*
 * Diffs the custom-sticker sort grid by sticker id, then by order and picture.
 */
package com.drarezo.sticker.ui

import androidx.recyclerview.widget.DiffUtil
import com.drarezo.sticker.model.Sticker

class StickerSortDiffCallback : DiffUtil.ItemCallback<Sticker>() {
    override fun areItemsTheSame(oldItem: Sticker, newItem: Sticker): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: Sticker, newItem: Sticker): Boolean =
        oldItem.seq == newItem.seq && oldItem.renderId == newItem.renderId
}
