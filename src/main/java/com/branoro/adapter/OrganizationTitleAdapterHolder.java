/*
 * Shows a path of organization nodes as a row of titles, one item per node in list order, with an
 * arrow on every title but the first and a line on the last. The list is replaced through setData
 * and read back live through getData, and a tap reports the row's position to a single listener.
 */
package com.branoro.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.mobile.sdk.R;
import com.branoro.model.OrganizationNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class OrganizationTitleAdapterHolder extends RecyclerView.Adapter<OrganizationTitleAdapterHolder.ViewHolder> {
    Context context;
    private List<OrganizationNode> mNodeList;

    public OrganizationTitleAdapterHolder(Context context) {
        this.context = context;
        mNodeList = new ArrayList<>();
    }

    public void setData(Collection<OrganizationNode> list) {
        // Replaces the contents; null leaves the list empty. No change is signalled here, so the
        // caller has to notify the adapter afterwards.
        List<OrganizationNode> items = list != null ? new ArrayList<>(list) : null;
        mNodeList.clear();
        if (items != null) {
            mNodeList.addAll(items);
        }
    }

    public void clearData() {
        mNodeList.clear();
    }

    public List<OrganizationNode> getData() {
        return mNodeList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_organization_title_list_item, viewGroup, false);
        // Replaces the inflated layout params with wrap-content width and match-parent height.
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OrganizationNode node = mNodeList.get(position);
        if (node!=null){
            // An empty or null name falls back to a fixed string resource.
            if (TextUtils.isEmpty(node.getName())){
                holder.title_tv.setText(context.getString(R.string.midea));
            }else{
                holder.title_tv.setText(node.getName());
            }
            boolean isLast=getItemCount()-1 == position;
            // With three nodes, position 0 shows no arrow, positions 1 and 2 show one, and only
            // position 2 shows the line. A null node is skipped and the row keeps what a previous
            // binding left.
            holder.arrow.setVisibility(0 == position ? View.GONE : View.VISIBLE);
            holder.line.setVisibility(isLast?View.VISIBLE:View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mNodeList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title_tv;
        View arrow;
        View line;

        public ViewHolder(View itemView) {
            super(itemView);
            title_tv = itemView.findViewById(R.id.title_tv);
            arrow = itemView.findViewById(R.id.arrow);
            line = itemView.findViewById(R.id.line);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The listener field is read at click time, so it can be set after holders
                        // exist; getAdapterPosition can be RecyclerView.NO_POSITION while the row
                        // is being removed or the data is changing.
                        onItemClickListener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
