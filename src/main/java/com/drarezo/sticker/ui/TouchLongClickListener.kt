/*
 * Long click on a sticker cell: hands the gesture to StickerItemTouch, which previews the sticker
 * and follows the finger.
 */
package com.drarezo.sticker.ui

import androidx.recyclerview.widget.RecyclerView

class TouchLongClickListener(private val itemTouch: StickerItemTouch) : StickerAdapter.OnItemLongClickListener {
    override fun <T> onItemLongClick(item: T, viewHolder: RecyclerView.ViewHolder): Boolean =
        itemTouch.startTouch(viewHolder)
}
