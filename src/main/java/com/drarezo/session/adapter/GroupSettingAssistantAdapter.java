/*
 * Shows group assistant managers as a row of icons from a list the adapter owns, and reports a tap
 * on an icon through OnItemClickListener.
 */
package com.drarezo.session.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.mobile.sdk.R;
import com.drarezo.mrm.api.model.GroupAssistantManager;
import com.branoro.glide.GlideUtil;
import com.branoro.widget.itemtouch.ItemTouchHelperViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GroupSettingAssistantAdapter extends RecyclerView.Adapter<GroupSettingAssistantAdapter.ViewHolder> {

    /**
     * Owned list, refilled in place by setData; being final, the adapter always reads the same
     * instance.
     */
    private final List<GroupAssistantManager> mList;
    private OnItemClickListener onItemClickListener;

    public GroupSettingAssistantAdapter() {
        mList = new ArrayList<>();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.p_session_group_setting_member_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        GroupAssistantManager manager = mList.get(i);
        GlideUtil.loadRobotImgUrl(viewHolder.icon_iv, manager.getIcon(), true);
        // The listener is called without a null check, so setOnItemClickListener must run before
        // any row can be tapped.
        viewHolder.itemView.setOnClickListener(v -> onItemClickListener.onItemClick(manager));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
    /**
     * Copies the items, so later changes to the caller's list are not seen, then redraws every
     * row.
     */
    public void setData(List<GroupAssistantManager> datas) {
        mList.clear();
        mList.addAll(datas);
        notifyDataSetChanged();
    }
    /**
     * While an item-touch drag holds the row it turns light gray, and the list-item selector
     * background returns when the drag ends.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        public AppCompatImageView icon_iv;

        public ViewHolder(View itemView) {
            super(itemView);

            icon_iv = itemView.findViewById(R.id.icon_iv);
        }

        @Override
        public void onItemSelected() {
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundResource(R.drawable.selector_list_item);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {

        void onItemClick(GroupAssistantManager assistantManager);
    }
}
