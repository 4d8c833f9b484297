/*
 * Binds group-member search results into rows with an avatar, a name, an owner or admin badge, a
 * position subtitle and an optional checkbox, on top of BaseSearchAdapter, which supplies the data
 * list, the SearchEnv env and the click listener. onCreateViewHolder builds the member row for
 * view type 1 and leaves every other type to the base adapter. onBindItemHolder fills that row and
 * wires one click path that toggles a multi-select, hands a single pick to env, or reports a plain
 * click.
 */
package com.drarezo.search.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.contacts.choose.item.MemberSelectedItem;
import com.drarezo.mobile.sdk.R;
import com.drarezo.search.SearchEnv;
import com.drarezo.widget.McButton;
import com.drarezo.widget.McCheckBox;
import com.branoro.glide.GlideUtil;
import com.branoro.utils.OrgUtils;

import java.util.List;

public class GroupMemberSearchAdapter extends BaseSearchAdapter<MemberSelectedItem> {


    public GroupMemberSearchAdapter(List<MemberSelectedItem> data, SearchEnv searchEnv) {
        super(data, searchEnv);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only view type 1 gets the member row layout, and other types are built by the base
        // adapter, so the cast in onBindItemHolder relies on item rows being type 1.
        if (viewType == 1) {
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.p_search_recycle_item_group_member, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void onBindItemHolder(BaseSearchAdapter.ItemHolder base, int position) {
        ItemHolder holder = (ItemHolder) base;
        MemberSelectedItem item = getItem(position);
        holder.name.setText(item.name());
        GlideUtil.createContactHead(holder.avatar, item.avatarKey(), item.appkey());

        // Owner wins over manager, so a member flagged as both shows only the owner badge. The
        // label is set on every bind, including the hidden case, so a recycled row never keeps the
        // previous member's badge.
        if (item.getMember().isOwner()) {
            holder.showOwnerLabel();
        } else if (item.getMember().isManager()) {
            holder.showAdminLabel();
        } else {
            holder.hideLabel();
        }
        // The position subtitle needs the org user. Without one the line is set to GONE so the
        // name row takes its space.
        if (item.getUser() != null) {
            OrgUtils.setShowSubtitle(holder.description, item.getUser(), OrgUtils.DisplayField.PositionName);
            holder.description.setVisibility(View.VISIBLE);
        } else {
            holder.description.setVisibility(View.GONE);
        }
        // The checkbox appears only in multi-select mode, and env receives the checkbox together
        // with the item to set its state.
        if (env != null && env.isMultiple()) {
            holder.checkbox.setVisibility(View.VISIBLE);
            env.setCheckBoxCanChooseOwn(holder.checkbox, item);
        } else {
            holder.checkbox.setVisibility(View.GONE);
        }
        // Tapping the checkbox replays a row click, so the checkbox and the row share the
        // selection logic below.
        holder.checkbox.setOnClickListener(v -> holder.itemView.performClick());
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                if (env != null && env.selectable()) {
                    if (env.isMultiple()) {
                        // checkSelected gates the toggle, and when it refuses, the checkbox and
                        // the listener are left untouched. The new state is the inverse of the
                        // current membership: an item already in the selected set goes
                        // setChecked(false), and onCheckChange then receives false.
                        if (env.checkSelected(item)) {
                            if (env.getSelectedItemSet().contains(item)) {
                                holder.checkbox.setChecked(false);
                            } else {
                                holder.checkbox.setChecked(true);
                            }
                            mOnItemClickListener.onCheckChange(holder, item, holder.checkbox.isChecked());
                        }
                    } else {
                        // Single-select hands the item straight to env without asking
                        // checkSelected, unlike the multi-select path.
                        env.setResult(item);
                    }
                } else {
                    // Outside selection mode the row acts as a plain result and reports
                    // onItemClick.
                    mOnItemClickListener.onItemClick(holder, item);
                }
            }
        });

    }

    /**
     * Looks up the member row's views once per inflated layout, so each bind writes to them
     * directly.
     */
    public static class ItemHolder extends BaseSearchAdapter.ItemHolder {
        ImageView avatar;
        TextView name;
        TextView description;
        McButton label;
        McCheckBox checkbox;

        public ItemHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            name = itemView.findViewById(R.id.name);
            description = itemView.findViewById(R.id.description);
            label = itemView.findViewById(R.id.label);
            checkbox = itemView.findViewById(R.id.checkbox);
        }

        /**
         * The owner badge uses the Y colour set, and showAdminLabel mirrors it with the G set.
         * Both set the text, the colours and the visibility together, so a recycled label is fully
         * restyled.
         */
        public void showOwnerLabel() {
            label.setTextColor(ContextCompat.getColor(label.getContext(), R.color.Y06));
            label.setBackgroundColor(ContextCompat.getColor(label.getContext(), R.color.p_app_label_bg_group_master));
            label.setSelectedBackgroundColor(ContextCompat.getColor(label.getContext(), R.color.Y01));
            label.setText(R.string.p_contacts_group_owner);
            label.setVisibility(View.VISIBLE);
        }

        public void showAdminLabel() {
            label.setTextColor(ContextCompat.getColor(label.getContext(), R.color.G06));
            label.setBackgroundColor(ContextCompat.getColor(label.getContext(), R.color.p_app_label_bg_group_manager));
            label.setSelectedBackgroundColor(ContextCompat.getColor(label.getContext(), R.color.G01));
            label.setText(R.string.p_contacts_group_admin);
            label.setVisibility(View.VISIBLE);
        }

        public void hideLabel() {
            label.setVisibility(View.GONE);
        }
    }
}
