/*
 * Diffs sticker grid items by their render id (id + update time + big-picture flag), which is what
 * decides the picture shown.
 */
package com.drarezo.sticker.ui

import androidx.recyclerview.widget.DiffUtil
import com.drarezo.sticker.model.StickerImageRender

open class StickerDiffCallback<T : StickerImageRender> : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean = oldItem.renderId == newItem.renderId

    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean =
        oldItem.renderId == newItem.renderId && oldItem.value() == newItem.value()
}
