/*
 * Adapter side of SimpleItemTouchHelperCallback: moves an item when dragged, removes it when swiped.
 */
package com.branoro.widget.itemtouch;

public interface ItemTouchHelperAdapter {
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
