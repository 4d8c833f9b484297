/*
 * Diffs sticker packages by id, then by all stored fields (StickerPackage.equals).
 */
package com.drarezo.sticker.ui

import androidx.recyclerview.widget.DiffUtil
import com.drarezo.sticker.model.StickerPackage

class PackageDiffCallback : DiffUtil.ItemCallback<StickerPackage>() {
    override fun areItemsTheSame(oldItem: StickerPackage, newItem: StickerPackage): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: StickerPackage, newItem: StickerPackage): Boolean = oldItem == newItem
}
