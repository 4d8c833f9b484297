/*
 * Row of a category file list (layout file_picker_common_item): icon, name, size and date, check box.
 */
package com.branoro.filepicker.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoro.filepicker.R;
import com.drarezo.widget.McCheckBox;

public class CommonHolder extends RecyclerView.ViewHolder {
    public final ImageView file_picker_item_icon;
    public final TextView file_picker_item_name;
    public final TextView file_picker_item_desc;
    public final McCheckBox file_picker_item_check;

    public CommonHolder(View itemView) {
        super(itemView);
        file_picker_item_icon = itemView.findViewById(R.id.file_picker_item_icon);
        file_picker_item_name = itemView.findViewById(R.id.file_picker_item_name);
        file_picker_item_desc = itemView.findViewById(R.id.file_picker_item_desc);
        file_picker_item_check = itemView.findViewById(R.id.file_picker_item_check);
    }
}
