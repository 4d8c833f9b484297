/*
 * Lists group chats found by a search. Each row shows the group head, the name with the keyword
 * highlighted and the member count appended, a group mark, an optional related-member line, a star
 * and a checkbox. In selection mode every bind wraps the TeamInfo in a GroupSelectedItem, which
 * the click handler uses for multi-select toggling or single picks. Otherwise the raw TeamInfo
 * goes to onItemClick. Title and footer rows from the base adapter are relabelled with
 * group-specific strings.
 */
package com.drarezo.search.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.contacts.choose.item.GroupSelectedItem;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.mobile.sdk.R;
import com.drarezo.search.SearchEnv;
import com.drarezo.session.bean.GroupMarkHelper;
import com.drarezo.util.StringUtils;
import com.drarezo.widget.McCheckBox;
import com.branoro.glide.GlideUtil;

import java.util.List;
import java.util.Locale;

public class GroupSearchAdapter extends BaseSearchAdapter<TeamInfo> {
    public GroupSearchAdapter(List<TeamInfo> datas, SearchEnv searchEnv) {
        super(datas, searchEnv);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 1 gets the group row, and everything else falls back to the base adapter's
        // holders.
        if (viewType == 1) {
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.p_search_recycler_item_group, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void onBindTitleHolder(TitleHolder holder, int position) {
        // The title row text is fixed to the group-chat tab string whatever the position.
        holder.title.setText(R.string.p_search_tab_group_chat);
    }

    @Override
    protected void onBindItemHolder(BaseSearchAdapter.ItemHolder base, int position) {
        ItemHolder holder = (ItemHolder) base;
        TeamInfo item = getItem(position);
        GlideUtil.loadGroupHead(holder.avatar, item);
        holder.name.setText(item.getName());
        // The name is rendered with the keyword tinted A06, and then the count is appended. For
        // example, a group "Dev" with 12 members and keyword "De" shows "Dev(12)" with "De"
        // coloured.
        holder.name.setText(StringUtils.setKeywordColor(holder.itemView.getContext(), item.getName(), getKeyword(), R.color.A06));
        holder.name.append(String.format(Locale.getDefault(), "(%d)", item.getMember_num()));
        GroupMarkHelper.mark(holder.itemView.getContext(), null, holder.name);
        GroupSelectedItem itemData = null;

        // itemData stays null unless env is selectable. The click handler reads it only inside the
        // selectable branch.
        if (env.selectable()) {
            itemData = new GroupSelectedItem(item);
        }
        if (env.isMultiple()) {
            holder.checkbox.setVisibility(View.VISIBLE);
            env.setCheckBoxCanChooseOwn(holder.checkbox, itemData);
        } else {
            holder.checkbox.setVisibility(View.GONE);
        }
        // A non-null value stored under tag1 on the TeamInfo makes the row show the related-member
        // line, formatted with the keyword and highlighted. Otherwise the line is GONE, so it
        // can't carry over from a recycled row.
        if (item.getTag(R.id.tag1) != null) {
            holder.description.setVisibility(View.VISIBLE);
            String desc = holder.description.getContext().getString(R.string.p_search_relative_group_member_format, getKeyword());
            holder.description.setText(StringUtils.setKeywordColor(holder.itemView.getContext(), desc, getKeyword(), R.color.A06));
        } else {
            holder.description.setVisibility(View.GONE);
        }
        // The holder disables the checkbox's own toggle, so a checkbox tap only replays a row
        // click and the checked state is set once, in the handler below.
        holder.checkbox.setOnClickListener(v -> holder.itemView.performClick());
        // This is copied to an effectively final local so the lambda can capture it.
        GroupSelectedItem finalItemData = itemData;
        holder.itemView.setOnClickListener(v -> {
            if (env.selectable()) {
                if (env.isMultiple()) {
                    // The toggle runs only when checkSelected accepts. The new state inverts set
                    // membership, so an already selected group is unchecked and onCheckChange
                    // reports false.
                    if (env.checkSelected(finalItemData)) {
                        if (env.getSelectedItemSet().contains(finalItemData)) {
                            holder.checkbox.setChecked(false);
                        } else {
                            holder.checkbox.setChecked(true);
                        }
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onCheckChange(holder, finalItemData, holder.checkbox.isChecked());
                        }
                    }
                } else {
                    // Single-select goes through the listener's onItemSelect, and only after
                    // checkSelected accepts the wrapped item.
                    if (mOnItemClickListener != null) {
                        if (env.checkSelected(finalItemData)) {
                            mOnItemClickListener.onItemSelect(holder, finalItemData);
                        }
                    }
                }
            } else {
                if (mOnItemClickListener != null) {
                    // Outside selection mode the listener gets the raw TeamInfo, not a
                    // GroupSelectedItem.
                    mOnItemClickListener.onItemClick(holder, item);
                }
            }

        });
        // The TeamInfo's untyped tag is read as a Boolean star flag, and null or false hide the
        // star.
        holder.star.setVisibility(item.getTag() != null && ((Boolean) item.getTag()) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onBindFooterHolder(FooterHolder holder, int position) {
        super.onBindFooterHolder(holder, position);
        // The footer keeps the base binding and only swaps its text for the more-records string.
        holder.description.setText(R.string.search_more_record);
    }

    public static class ItemHolder extends BaseSearchAdapter.ItemHolder {
        ImageView avatar;
        McCheckBox checkbox;
        TextView name;
        TextView description;
        View star;

        public ItemHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            name = itemView.findViewById(R.id.name);
            checkbox = itemView.findViewById(R.id.checkbox);
            star = itemView.findViewById(R.id.img_star);
            description = itemView.findViewById(R.id.description);
            // Turns off the checkbox's self-toggle, leaving its checked state to the row click
            // handler.
            checkbox.enableToggleOnClick(false);
        }
    }

}
