/*
 * Wraps a row whose root view is itself the label TextView; any other root view type makes the
 * cast fail.
 */
package com.branoro.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class SearchResultHolder extends RecyclerView.ViewHolder {
    public TextView label;

    public SearchResultHolder(View itemView) {
        super(itemView);
        label = (TextView) itemView;
    }
}
