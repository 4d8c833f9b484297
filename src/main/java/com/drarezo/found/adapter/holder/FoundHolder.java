/*
 * Holds the views of one found-list row, looked up once by id, and switches between its two header
 * styles.
 */
package com.drarezo.found.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.mobile.sdk.R;

/**
 * @描述 发现列表item
 */
public class FoundHolder extends RecyclerView.ViewHolder {
    public View found_layout;
    public ImageView iv_found;
    public TextView tv_found;
    public View headerStart, headerNotStart;
    public TextView tv_count;

    public FoundHolder(View itemView) {
        super(itemView);
        found_layout=itemView.findViewById(R.id.found_layout);
        iv_found = itemView.findViewById(R.id.iv_found);
        tv_found=itemView.findViewById(R.id.tv_found);
        headerStart = itemView.findViewById(R.id.head_start);
        headerNotStart = itemView.findViewById(R.id.head_not_start);
        tv_count=itemView.findViewById(R.id.task_count_tv);
    }

    /**
     * Exactly one header is visible: the start header on the first row of a group, the other
     * header on later rows.
     */
    public void setStart(boolean isStart) {
        headerNotStart.setVisibility(isStart ? View.GONE : View.VISIBLE);
        headerStart.setVisibility(isStart ? View.VISIBLE : View.GONE);
    }
}
