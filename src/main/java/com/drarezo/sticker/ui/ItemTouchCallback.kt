/*
 * Drag-to-reorder for the package list: drags are started by the caller (startDrag from a handle),
 * not by long press, and rows are not swiped away.
 */
package com.drarezo.sticker.ui

import com.branoro.widget.itemtouch.ItemTouchHelperAdapter
import com.branoro.widget.itemtouch.SimpleItemTouchHelperCallback

class ItemTouchCallback(adapter: ItemTouchHelperAdapter) : SimpleItemTouchHelperCallback(adapter) {
    override fun isLongPressDragEnabled(): Boolean = false

    override fun isItemViewSwipeEnabled(): Boolean = false
}
