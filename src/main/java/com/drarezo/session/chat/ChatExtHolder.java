/*
 * Caches the label and icon views of one extension grid item for ChatExtAdapter.
 */
package com.drarezo.session.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.mobile.sdk.R;

class ChatExtHolder extends RecyclerView.ViewHolder {

    TextView addItem;
    ImageView icon;

    /**
     * Both lookups run once per inflated item; the ids must exist in the item layout the adapter
     * inflates.
     */
    ChatExtHolder(@NonNull View itemView) {
        super(itemView);
        addItem = itemView.findViewById(R.id.tv_chat_add_item);
        icon = itemView.findViewById(R.id.icon);
    }
}
