/*
 * Holds the icon and name views of one session app row and changes the row background while
 * drag-and-drop touch handling has the item picked up.
 */
package com.drarezo.session.adapter.holder;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.mobile.sdk.R;
import com.branoro.widget.itemtouch.ItemTouchHelperViewHolder;

public class SessionAppHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {

    public AppCompatImageView icon_iv;
    public TextView name_tv ;

    public SessionAppHolder(View itemView) {
        super(itemView);
        icon_iv = itemView.findViewById(R.id.icon_iv);
        name_tv = itemView.findViewById(R.id.name_tv);
    }

    /**
     * Called when a drag or swipe begins, so the grey fill marks the row being moved.
     */
    @Override
    public void onItemSelected() {
        itemView.setBackgroundColor(Color.LTGRAY);
    }

    /**
     * Restores the normal list selector when the gesture ends, undoing the grey set in
     * onItemSelected.
     */
    @Override
    public void onItemClear() {
        itemView.setBackgroundResource(R.drawable.selector_list_item);
    }
}
