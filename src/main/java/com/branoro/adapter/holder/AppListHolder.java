/*
 * Caches the views of one app-list row so an adapter can bind them without repeated lookups; the
 * constructor resolves every field once from the inflated row.
 */
package com.branoro.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.mobile.sdk.R;
import com.branoro.commonui.widget.ProgressButton2;

public class AppListHolder extends RecyclerView.ViewHolder {
    public ProgressButton2 button;
    public TextView appsize;
    public TextView appname;
    public ImageView icon;
    public TextView appDesc;
    public View newVersion;

    /**
     * Each lookup returns null if the inflated layout lacks that id, and the ProgressButton2 cast
     * fails if R.id.button holds another view type.
     */
    public AppListHolder(View itemView) {
        super(itemView);
        button = itemView.findViewById(R.id.button);
        appsize = itemView.findViewById(R.id.app_size);
        appname = itemView.findViewById(R.id.app_name);
        icon = itemView.findViewById(R.id.icon);
        appDesc = itemView.findViewById(R.id.app_desc);
        newVersion = itemView.findViewById(R.id.new_version);
    }


}
