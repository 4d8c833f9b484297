/*
 * Shows the path of opened departments as a horizontal breadcrumb row. The first node has no arrow
 * and a left margin, and the last node, the current one, gets a different text color and shows its
 * line. add appends a node when a department is entered, and remove cuts the path back to a
 * clicked position. Both keep neighbouring rows rebound so the last-item styling follows the end
 * of the list.
 */
package com.drarezo.contacts.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.mobile.sdk.R;
import com.drarezo.util.SizeUtils;
import com.branoro.model.OrganizationDepart;
import com.branoro.model.OrganizationNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class OrganizationTitleAdapter extends RecyclerView.Adapter<OrganizationTitleAdapter.ViewHolder> {
    private OnItemClickListener onItemClickListener;
    private List<OrganizationNode> mNodeList = new ArrayList<>();

    /**
     * Replaces the path without notifying the view; the caller has to trigger a refresh.
     */
    public void setData(Collection<? extends OrganizationNode> collection){
        mNodeList.clear();
        if (collection != null)
            mNodeList.addAll(collection);
    }

    public void clearData(){
        mNodeList.clear();
    }

    public List<OrganizationNode> getData(){
        return mNodeList;
    }

    public void remove(int position) {
        // Does nothing when the path has one node or fewer, or the clicked node is already the
        // last one.
        if (mNodeList.size() <= 1 || position == mNodeList.size() - 1) {
            return;
        }
        // Example: 5 nodes and position 1 give a count of 3; nodes 0 and 1 stay and positions 2 to
        // 4 are reported as removed.
        int taggetCount = mNodeList.size() - 1 - position;
        mNodeList = mNodeList.subList(0, position + 1);
        notifyItemRangeRemoved(position + 1, taggetCount);
        // Rebinds the new last node so it picks up the last-item color and line.
        notifyItemChanged(position);
    }

    public void add(OrganizationDepart depart) {
        int position = mNodeList.size();
        mNodeList.add(depart);
        notifyItemInserted(position);
        // Rebinds the former last node so it loses the last-item styling.
        if (position > 0) {
            notifyItemChanged(position - 1);
        }
    }

    public OrganizationNode getItem(int position) {
        if (position < mNodeList.size() && position > -1) {
            return mNodeList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =  LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_organization_title_list_item,parent,false);
        // Each item is as wide as its text and fills the strip's height.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OrganizationNode item = mNodeList.get(position);

        if(TextUtils.isEmpty(item.getName())){
            // An empty name falls back to the string resource.
            holder.title_tv.setText(holder.itemView.getContext().getString(R.string.midea));
        }else {
            holder.title_tv.setText(item.getName());
        }
        boolean last = position == getItemCount() - 1;
        holder.arrow.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

        //手动设置文本左间距
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.title_tv.getLayoutParams();
        params.leftMargin = SizeUtils.dp2px(holder.title_tv.getContext(),position == 0 ? 15 : 0);
        holder.title_tv.setLayoutParams(params);
        holder.line.setVisibility(last ? View.VISIBLE : View.GONE);
        // The last node's text color differs from the rest to mark the current department.
        holder.title_tv.setTextColor(last ? 0xff04a0ee : 0xff8d8d8d);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // Reads the position at click time, so it stays correct after remove or add
                // shifted the items.
                onItemClickListener.onItemClick(v, holder.getAdapterPosition(), item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mNodeList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title_tv;
        View arrow;
        View line;

        public ViewHolder(View view) {
            super(view);
            title_tv = view.findViewById(R.id.title_tv);
            arrow = view.findViewById(R.id.arrow);
            line = view.findViewById(R.id.line);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, OrganizationNode item);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
