/*
 * Scroll listener that reports when a vertical list has been scrolled to its bottom.
 */
package com.branoro.widget;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class OnRecyclerViewVerticalScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if (dy > 0 && !recyclerView.canScrollVertically(1)) {
            onScrolledToBottom();
        }
    }

    public abstract void onScrolledToBottom();
}
