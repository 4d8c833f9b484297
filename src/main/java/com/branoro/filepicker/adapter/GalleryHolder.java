/*
 * Cell of the picture grid (layout file_picker_view_chat_gallery_item): the picture, a mask over chosen pictures and the check box.
 */
package com.branoro.filepicker.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoro.filepicker.R;
import com.drarezo.widget.McCheckBox;

public class GalleryHolder extends RecyclerView.ViewHolder {
    public final ImageView file_picker_item_iv;
    public final View file_picker_item_mask;
    public final McCheckBox file_picker_item_check;

    public GalleryHolder(View itemView) {
        super(itemView);
        file_picker_item_iv = itemView.findViewById(R.id.file_picker_item_iv);
        file_picker_item_mask = itemView.findViewById(R.id.file_picker_item_mask);
        file_picker_item_check = itemView.findViewById(R.id.file_picker_item_check);
    }
}
