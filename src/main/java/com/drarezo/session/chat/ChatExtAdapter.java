/*
 * Shows a fixed array of ChatExt entries as grid items and reports taps to one listener. Each bind
 * sets the name and icon from resource ids and attaches a click handler that passes that item on.
 */
package com.drarezo.session.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.mobile.sdk.R;
import com.drarezo.util.ViewKt;

import kotlin.Unit;

class ChatExtAdapter extends RecyclerView.Adapter<ChatExtHolder> {

    /**
     * Used as given, not copied, so changing the array after construction changes what is shown
     * once the adapter is notified.
     */
    ChatExt[] array;
    OnItemClickListener mOnItemClickListener;
    interface OnItemClickListener{
        void onItemClick(ChatExt ext);
    }

    ChatExtAdapter(ChatExt... array){
        this.array = array;
    }

    @NonNull
    @Override
    public ChatExtHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_add_grid_item,parent,false);
        return new ChatExtHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ChatExtHolder holder, int position) {
        // The item is captured per bind, so a click reports the entry bound at that moment, not
        // one looked up later by position.
        ChatExt item = array[position];
        holder.addItem.setText(item.getNameRes());
        holder.icon.setImageResource(item.getIconRes());
        // The listener is read on each click, so setting it after binding still works and a null
        // listener makes taps do nothing.
        ViewKt.setSafeOnClickListener(holder.itemView, view -> {
            if(mOnItemClickListener != null){
                mOnItemClickListener.onItemClick(item);
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    public int getItemCount() {
        return array.length;
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
