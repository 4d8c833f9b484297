/*
 * Lists the user's groups as GroupSelectedItem rows for a chooser screen. In grouped mode a
 * collapsible title row sits at position 0, is used as the sticky header, and shifts every item
 * position by one. In flat mode there is no title row. The selection of whole teams is kept in a
 * static map keyed by team id, so it is shared by all instances. The map is filled by checkbox
 * taps and by setTeamCheck from outside, and rows are refreshed through payload-based partial
 * rebinds. Most clicks go to mOnItemClickListener without a null check, so the listener must be
 * set before the list is shown.
 */
package com.drarezo.sinoocean.newchoose;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.contacts.choose.item.GroupSelectedItem;
import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.mobile.sdk.R;
import com.drarezo.util.RotateUtil;
import com.drarezo.widget.McCheckBox;
import com.drarezo.widget.sticky.layoutmanager.StickyHeaders;
import com.branoro.glide.GlideUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupsAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements  StickyHeaders{
    /**
     * Compared against groupId to pick the "created" or "joined" title text.
     */
    public static final int OWNER = 0;
    public static final int PARTNER = 1;

    /**
     * TITLE shares the value 0 that isStickyHeader tests for.
     */
    public static final int TITLE = 0;
    public static final int ITEM = 1;

    /**
     * Passed as payloads to notify calls so that a rebind touches only the checkbox or the arrow.
     */
    private static final int MULTIPLE_PAYLOAD = 1;
    private static final int CHECK_PAYLOAD = 2;
    private static final int COLLAPSE_PAYLOAD = 3;

    /**
     * Static, so it is shared by every instance in the process; the grouped constructor replaces
     * it with an empty map, and the flat constructor leaves it as it is.
     */
    private static HashMap<String,Boolean> hasChooseTeamInfo = new HashMap<>();
    /**
     * When set, rows whose item is not a user show a right arrow instead of the checkbox selector.
     */
    private boolean filterUser;

    public void setFilterUser(boolean filterUser) {
        this.filterUser = filterUser;
    }

    private List<GroupSelectedItem> groupList;
    private OnItemClickListener mOnItemClickListener;
    private int groupId;
    private boolean groupBy;
    private IChooseActivity env;

    /**
     * Grouped constructor: shows a collapsible title row before the groups.
     * @param groupId
     * @param groupList
     * @param chooseActivity
     */
    public GroupsAdapterNew(int groupId, List<GroupSelectedItem> groupList, IChooseActivity chooseActivity) {
        hasChooseTeamInfo = new HashMap<>();
        this.groupId = groupId;
        this.groupList = groupList;
        this.env = chooseActivity;
        // Captured once here; later changes go through setMultiple.
        isMultiple = env != null && env.isMultiple();
        this.groupBy = true;
    }
    /**
     * Flat constructor: shows the groups without a title row.
     * @param chooseActivity
     */
    public GroupsAdapterNew(IChooseActivity chooseActivity) {
        // The flat list starts empty until setData supplies items.
        this.groupList = new ArrayList<>();
        this.env = chooseActivity;
        isMultiple = env != null && env.isMultiple();
        this.groupBy = false;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TITLE) return new TitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.p_contacts_recycle_item_selected_group_title, parent, false));
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.p_contacts_recycle_item_contact_new, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, i, payloads);
        // An empty payload list means a full bind. Otherwise MULTIPLE_PAYLOAD only toggles
        // checkbox visibility, and COLLAPSE_PAYLOAD only resets the arrow rotation on the title.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, i);
        } else {
            if(holder instanceof ItemHolder) {
                int payload = (int) payloads.get(0);
                if (payload == MULTIPLE_PAYLOAD) {
                    ((ItemHolder) holder).checkbox.setVisibility(isMultiple || env.multipleSelection() ? View.VISIBLE : View.GONE);
                } else if (payload== CHECK_PAYLOAD) {
                    if (env.multipleSelection()) {
                        ((ItemHolder) holder).checkbox.setChecked(hasChooseTeamInfo.containsKey(((TeamInfo) getItem(i).avatarKey()).getTeam_id()));
                    }
                }
            } else if (holder instanceof TitleHolder&&(Integer)payloads.get(0)==COLLAPSE_PAYLOAD) {
                ((TitleHolder) holder).arrow.setRotation(collapse ? 180 : 0);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        if (holder instanceof TitleHolder) {
            final TitleHolder gholder = (TitleHolder) holder;
            gholder.title.setText(groupId == OWNER ? R.string.p_contacts_my_created_group : R.string.p_contacts_my_joined_group);
            // The count comes from the whole list, so it stays correct while the section is
            // collapsed.
            gholder.title.append(gholder.title.getContext().getString(R.string.p_contacts_group_member_num, groupList.size()));
            gholder.arrow.setRotation(collapse ? 180 : 0);
            // A title tap animates the arrow for 200 ms and then rebinds position 0 to pin the
            // rotation to `collapse`. The adapter does not collapse itself; it passes the
            // requested state `!collapse` to the listener, which is expected to call setCollapse.
            gholder.itemView.setOnClickListener(v -> {
                if (collapse) {
                    RotateUtil.rotate(gholder.arrow, 180, 0, 200);
                } else {
                    RotateUtil.rotate(gholder.arrow, 0, 180, 200);
                }
                v.postDelayed(() -> {
                    notifyItemChanged(0,COLLAPSE_PAYLOAD);
                }, 200);
                if (mOnItemClickListener != null) mOnItemClickListener.onTitleClickListener(this, groupId, !collapse);
            });
        } else {
            final ItemHolder gholder = (ItemHolder) holder;
            // getItem already removes the title offset in grouped mode.
            GroupSelectedItem item = getItem(i);
            // The item's avatar key is cast to TeamInfo here and below, so every item in this
            // adapter must carry one.
            GlideUtil.loadGroupHead(gholder.avatar, (TeamInfo)item.avatarKey());
            gholder.name.setText(item.name());
            gholder.checkbox.setVisibility(isMultiple ? View.VISIBLE : View.GONE);
            gholder.checkbox.setImageResource(filterUser&&!item.isUser()? R.drawable.mc_ic_right_arrow:R.drawable.mc_selector_checkbox);
            gholder.checkbox.setOnClickListener(v -> {
                gholder.itemView.performClick();
            });
            //设置 "全选" 不显示
            gholder.chooseAll.setVisibility(View.GONE);
            // In multiple-selection mode the checkbox is always shown, overriding isMultiple, and
            // its tap adds or removes the whole team.
            if(env.multipleSelection()){
                gholder.checkbox.setVisibility(View.VISIBLE);
                gholder.checkbox.setChecked(hasChooseTeamInfo.containsKey(((TeamInfo)item.avatarKey()).getTeam_id()));
                gholder.checkbox.setOnClickListener(v -> {
                    if(hasChooseTeamInfo.containsKey(((TeamInfo)item.avatarKey()).getTeam_id())){
                        mOnItemClickListener.onRemoveAllClick(item);
                        hasChooseTeamInfo.remove(((TeamInfo)item.avatarKey()).getTeam_id());
                    }else{
                        int size = env.getSelectedCount();
                        // Selected count plus team size must not exceed the limit: with 48
                        // selected, a 5-member team and a limit of 50, 53 > 50 shows the tip and
                        // unchecks the box without notifying the listener.
                        if(((TeamInfo)item.avatarKey()).getMember_num() + size > env.maxSelectedCount()){
                            env.showLimitTips();
                            hasChooseTeamInfo.remove(((TeamInfo)item.avatarKey()).getTeam_id());
                            gholder.checkbox.setChecked(false);
                            return;
                        }
                        mOnItemClickListener.onChooseAllClick(item);
                        hasChooseTeamInfo.put(((TeamInfo)item.avatarKey()).getTeam_id(),true);
                    }
                    // Re-synced from the map because the checkbox does not toggle itself.
                    gholder.checkbox.setChecked(hasChooseTeamInfo.containsKey(((TeamInfo)item.avatarKey()).getTeam_id()));
                });
            }

            //点击 "全选"
            gholder.chooseAll.setOnClickListener(v -> mOnItemClickListener.onChooseAllClick(item));

            // A row click leaves all selection handling to the listener.
            gholder.itemView.setOnClickListener(v -> mOnItemClickListener.onItemClick(this, gholder, item));
        }

    }

    @Override
    public int getItemCount() {
        if (groupBy) {
            // Grouped: 1 when collapsed, otherwise 1 + n, for example 6 rows for 5 groups; flat:
            // n.
            return collapse ? 1 : 1 + groupList.size();
        }
        return groupList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (groupBy && position == 0) return TITLE;
        return ITEM;
    }

    public GroupSelectedItem getItem(int position) {
        // Position 0 is the title in grouped mode, so callers pass only item positions.
        if (groupBy) return groupList.get(position - 1);
        return groupList.get(position);
    }

    private boolean collapse;
    private boolean isMultiple;


    /**
     * The flag is changed before notifying, so getItemCount already matches the removed or
     * inserted range 1..n when RecyclerView queries it.
     */
    public void setCollapse(boolean collapse) {
        if (!groupBy) return;
        if (this.collapse != collapse) {
            this.collapse = collapse;
            if (collapse) {
                notifyItemRangeRemoved(1, groupList.size());
            } else {
                notifyItemRangeInserted(1, groupList.size());
            }
        }
    }

    /**
     * Ignored when there is no environment; a change requested while collapsed is stored and
     * shown when the section expands.
     */
    public void setMultiple(boolean multiple) {
        if (env != null) {
            if (isMultiple != multiple) {
                this.isMultiple = multiple;
                notifyItemRangeChanged(0, getItemCount(),MULTIPLE_PAYLOAD);
            }
        }
    }

    /**
     * Finds the item by equals and adds the title offset in grouped mode. It returns false when
     * the item is absent or the section is collapsed, so the caller knows no row was refreshed.
     */
    public boolean notifyItemChange(SelectedItem item) {
        if (groupBy) {
            if (!collapse) {
                int index = groupList.indexOf(item);
                if (index > -1) {
                    notifyItemChanged(index + 1, CHECK_PAYLOAD);
                    return true;
                }
            }
        } else {
            int index = groupList.indexOf(item);
            if (index > -1) {
                notifyItemChanged(index, CHECK_PAYLOAD);
                return true;
            }
        }
        return false;
    }


    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public static class TitleHolder extends RecyclerView.ViewHolder {
        TextView title;
        View arrow;

        public TitleHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            arrow = itemView.findViewById(R.id.arrow);
        }
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView name;
        TextView description;
        McCheckBox checkbox;
        TextView chooseAll;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            name = itemView.findViewById(R.id.name);
            description = itemView.findViewById(R.id.description);
            checkbox = itemView.findViewById(R.id.checkbox);
            chooseAll = itemView.findViewById(R.id.chooseAll);
            description.setVisibility(View.GONE);
            // Keeps the checked state under the adapter's control, driven by the selection map.
            checkbox.enableToggleOnClick(false);
        }
    }

    public List<GroupSelectedItem> getGroupList(){
        return groupList;
    }

    /**
     * The given list is kept by reference and the whole list is redrawn; the selection map is left
     * untouched.
     */
    public void setData(List<GroupSelectedItem> data) {
        groupList = data;
        notifyDataSetChanged();
    }

    /**
     * Updates the shared map, then refreshes only the first row whose team id matches, ignoring
     * case.
     */
    public void setTeamCheck(TeamInfo teamInfo,boolean check){
        if(check){
            hasChooseTeamInfo.put(teamInfo.getTeam_id(),true);
        }else{
            hasChooseTeamInfo.remove(teamInfo.getTeam_id());
        }
        for(int i = 0;i<groupList.size();i++){
            if(groupList.get(i).getTeamInfo().getTeam_id().equalsIgnoreCase(teamInfo.getTeam_id())){
                notifyItemChange(groupList.get(i));
                return;
            }
        }
    }

    /**
     * Only the title row at position 0 in grouped mode is sticky.
     */
    @Override
    public boolean isStickyHeader(int i) {
        return getItemViewType(i) == 0;
    }

    public interface OnItemClickListener {
        void onTitleClickListener(GroupsAdapterNew groupAdapter, int group, boolean collapse);

        void onItemClick(GroupsAdapterNew groupAdapter, ItemHolder itemHolder, GroupSelectedItem item);

        void onItemCheckChange(ItemHolder itemHolder, GroupSelectedItem item, boolean isCheck);

        void onChooseAllClick(GroupSelectedItem item);

        void onRemoveAllClick(GroupSelectedItem item);

    }
}
