/*
 * Holds the single title TextView of a sticky section header row, looked up once when the holder
 * is created.
 */
package com.branoro.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.mobile.sdk.R;

public class AppListStickyHolder extends RecyclerView.ViewHolder {
    public TextView title;

    public AppListStickyHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.title);
    }
}
