/*
 * View holder side of SimpleItemTouchHelperCallback: told when its item is picked up and released.
 */
package com.branoro.widget.itemtouch;

public interface ItemTouchHelperViewHolder {
    void onItemSelected();

    void onItemClear();
}
