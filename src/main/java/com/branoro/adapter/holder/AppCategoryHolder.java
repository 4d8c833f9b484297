package com.branoro.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.mobile.sdk.R;

/** A category header row of the app center: title and optional tips. */
public class AppCategoryHolder extends RecyclerView.ViewHolder {
    public final TextView title;
    /** Absent in layouts without tips. */
    public final TextView tips;

    public AppCategoryHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.title);
        tips = itemView.findViewById(R.id.tips);
    }
}
