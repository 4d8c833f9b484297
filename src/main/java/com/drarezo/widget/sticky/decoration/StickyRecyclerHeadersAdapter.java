/*
 * Adapter side of StickyRecyclerHeadersDecoration: items with the same header id share one header;
 * a negative id means the item has no header.
 */
package com.drarezo.widget.sticky.decoration;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface StickyRecyclerHeadersAdapter<VH extends RecyclerView.ViewHolder> {
    long getHeaderId(int position);

    VH onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(VH holder, int position);

    int getItemCount();

    /** Columns per row of the list (1 for a plain list; a grid shares one header per row). */
    int getNumColumns();
}
