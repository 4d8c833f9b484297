/*
 * Shows the currently chosen contacts (users, sessions, groups and departments) either as a full
 * vertical list or as a horizontal strip capped at maxVisibleCount. It keeps a list that gives the
 * adapter positions and a set used for membership checks and counts. The add and remove methods
 * update both and post the matching notify calls. Orientation is read when the adapter is attached
 * to its RecyclerView, and it decides both the row layout that is inflated and the item count. In
 * the capped strip, the last visible slot becomes a "more" icon whose click reports a null item to
 * the listener.
 */
package com.drarezo.sinoocean.newchoose;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.transition.Transition;
import com.drarezo.contacts.choose.item.DeptSelectedItem;
import com.drarezo.contacts.choose.item.GroupSelectedItem;
import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.contacts.choose.item.SessionSelectedItem;
import com.drarezo.contacts.choose.item.UserSelectedItem;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.util.ResUtils;
import com.branoro.glide.GlideUtil;
import com.branoro.glide.target.UserTarget;
import com.branoro.model.OrganizationUser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 已选择 适配器
 */

public class SelectedAdapterNew extends RecyclerView.Adapter<SelectedAdapterNew.ViewHolder> {
    private Set<SelectedItem> selectedItemSet;
    /**
     * Gives the display order; positions passed to onBindViewHolder and getItemId index into it.
     */
    private List<SelectedItem> selectedItemList;
    /**
     * Set only in onAttachedToRecyclerView; until then it is false, so the compact horizontal
     * layout and the cap apply.
     */
    private boolean isVertical = false;
    /**
     * Only consulted in horizontal mode; MAX_VALUE means no cap.
     */
    private int maxVisibleCount = Integer.MAX_VALUE;
    /**
     * When true, an item whose avatar key equals the signed-in uid from MucSdk is drawn as the
     * file transfer entry instead of a person.
     */
    private boolean showFileTransfer;

    private OnItemClickListener mOnItemClickListener;
    private IChooseActivity chooseEnv;

    /**
     * Stable ids let RecyclerView keep rows matched across notifyDataSetChanged; every public
     * constructor passes through here.
     */
    private SelectedAdapterNew() {
        setHasStableIds(true);
    }

    /**
     * The list starts as a copy of the set in its iteration order, but the set itself is kept by
     * reference, so additions and removals made here are visible to whoever else holds it.
     */
    public SelectedAdapterNew(Set<SelectedItem> selectedItemSet) {
        this();
        selectedItemList = new ArrayList<>();
        if(selectedItemSet != null) {
            selectedItemList.addAll(selectedItemSet);
            this.selectedItemSet = selectedItemSet;
        } else {
            this.selectedItemSet = new LinkedHashSet<>();
        }
    }
    /**
     * The caller's list is kept by reference, not copied, so edits made through this adapter
     * change it too; the set starts as a copy of it.
     */
    public SelectedAdapterNew(IChooseActivity env, List<SelectedItem> selectedItemList) {
        this();
        this.chooseEnv = env;
        if(selectedItemList != null) {
            this.selectedItemList = selectedItemList;
            this.selectedItemSet = new LinkedHashSet<>(selectedItemList);
        } else {
            this.selectedItemList = new ArrayList<>();
            selectedItemSet = new LinkedHashSet<>();
        }
    }

    /**
     * Example: with a cap of 5 and 8 selected, five cells are shown and the fifth is the "more"
     * cell.
     */
    public SelectedAdapterNew(Set<SelectedItem> selectedItemSet, int maxVisibleCount) {
        this(selectedItemSet);
        this.maxVisibleCount = maxVisibleCount;
    }

    /**
     * LinearLayoutManager and its subclasses such as GridLayoutManager are inspected; any other
     * manager leaves isVertical unchanged.
     */
    @Override public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        if(recyclerView.getLayoutManager() != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            isVertical = ((LinearLayoutManager) recyclerView.getLayoutManager()).getOrientation() == RecyclerView.VERTICAL;
        }
    }

    @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isVertical) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.p_contacts_recycle_item_contact, parent, false));
        } else {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.p_contacts_recylce_item_selected_contact, parent, false));
        }
    }

    @Override public void onBindViewHolder(final ViewHolder holder, int position) {
        // Example: maxVisibleCount 5 with 7 selected gives getItemCount 5, so positions 0 to 3
        // bind items and position 4 shows the more icon; with exactly 5 selected the size is not
        // greater than the cap, so all five bind normally.
        if (!isVertical && selectedItemList.size() > maxVisibleCount && position == (maxVisibleCount - 1)) {
            holder.avatar.setImageResource(R.drawable.p_contacts_selected_more_icon);
            holder.name.setText(null);
            holder.itemView.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder,null);
                }
            });
            return;
        }
        SelectedItem selectedItem = selectedItemList.get(position);
        holder.name.setText(selectedItem.name());
        // Clears a click listener left on a recycled "more" cell; ordinary cells have no click
        // handling.
        holder.itemView.setOnClickListener(null);

        // Users, and sessions whose avatar key is a String, are treated as single people whose key
        // is a uid.
        if (selectedItem instanceof UserSelectedItem || (selectedItem instanceof SessionSelectedItem && selectedItem.avatarKey() instanceof String)) {
            if(showFileTransfer && TextUtils.equals(selectedItem.avatarKey().toString(), MucSdk.uid())){
                holder.avatar.setImageResource(R.drawable.p_contacts_file_transfer_icon);
                holder.name.setText(R.string.p_contacts_file_transfer);
            }else{
                GlideUtil.createContactHead(holder.avatar, selectedItem.avatarKey().toString(), selectedItem.appkey());
                // The name first shows selectedItem.name() and is replaced with the organization
                // record's name once that loads for the same uniqueKey and appkey.
                GlideUtil.loadContactInfo(new UserTarget<View>(holder.name) {
                    @Override
                    public void onResourceReady(OrganizationUser resource, Transition<? super OrganizationUser> transition) {
                        holder.name.setText(resource.getName());
                    }
                }, null, selectedItem.uniqueKey(), selectedItem.appkey());
            }
            return;
        }
        // For group items the avatar key is cast to TeamInfo, so those items must carry one.
        if (selectedItem instanceof GroupSelectedItem || (selectedItem instanceof SessionSelectedItem && ((SessionSelectedItem) selectedItem).isGroup())) {
            GlideUtil.loadGroupHead(holder.avatar, (TeamInfo) selectedItem.avatarKey());
            return;
        }
        // Departments get a fixed icon; their name was already set above.
        if (selectedItem instanceof DeptSelectedItem) {
            holder.avatar.setImageResource(R.drawable.wrap_default_group_icon);
        }
    }

    /**
     * Derived from uniqueKey so the id follows the item rather than its position.
     */
    @Override public long getItemId(int position) {
        return selectedItemList.get(position).uniqueKey().hashCode();
    }

    @Override public int getItemCount() {
        if (isVertical) {
            return selectedItemList.size();
        } else {
            return Math.min(selectedItemList.size(), maxVisibleCount);
        }
    }

    public void showFileTransfer(boolean showFileTransfer){
        this.showFileTransfer = showFileTransfer;
    }

    /**
     * Adding a department first drops any selected department that is its direct child or its
     * direct parent, so a department and its immediate relative are not both selected. Example:
     * with A and C selected, selecting B (parent A, and parent of C) removes both and leaves B. A
     * full refresh follows because several positions may shift. Other items are appended only if
     * absent, and a single insert notification is posted, or a change of the last cell when a
     * capped strip is already full.
     */
    public void addSelectedItem(SelectedItem selectedItem) {
        if (selectedItem instanceof DeptSelectedItem) {
            Iterator<SelectedItem> iterator = selectedItemSet.iterator();
            while (iterator.hasNext()) {
                SelectedItem next = iterator.next();
                // Users, groups and sessions selected beside departments are kept.
                if (!(next instanceof DeptSelectedItem)) {
                    continue;
                }
                DeptSelectedItem deptItem = (DeptSelectedItem) next;
                if (TextUtils.equals(deptItem.getDept().getParentId(), selectedItem.uniqueKey())) {
                    iterator.remove();
                    selectedItemList.remove(deptItem);
                }
                if (TextUtils.equals(deptItem.getDept().getDeptId(), ((DeptSelectedItem) selectedItem).getDept().getParentId())) {
                    iterator.remove();
                    selectedItemList.remove(deptItem);
                }
            }
            if (selectedItemSet.add(selectedItem)) {
                selectedItemList.add(selectedItem);
            }
            notifyDataSetChanged();
        } else {
            if (!selectedItemSet.contains(selectedItem)) {
                // Captured before the add, so it equals the new item's index.
                int position = selectedItemList.size();
                selectedItemList.add(selectedItem);
                selectedItemSet.add(selectedItem);
                if (isVertical || position < maxVisibleCount) {
                    notifyItemInserted(position);
                } else {
                    // A full capped strip shows no new cell; its last cell becomes, or stays, the
                    // "more" cell.
                    notifyItemChanged(maxVisibleCount - 1);
                }
            }
        }
    }

    /**
     * Items not in the set are ignored; the list index is found before removal so the notification
     * uses the old position.
     */
    public void removeSelectedItem(SelectedItem selectedItem) {
        if (selectedItemSet.contains(selectedItem)) {
            int index = selectedItemList.indexOf(selectedItem);
            if(index >= 0) {
                selectedItemList.remove(index);
            }
            selectedItemSet.remove(selectedItem);
            notifyItemRemoved(index);
        }
    }

    /**
     * Leaves the list and set as they are and only requests a full rebind.
     */
    public void clear() {
        notifyDataSetChanged();
    }

    /**
     * Both collections end up holding the same items, with the list in the given order.
     */
    public void replaceAll(List<SelectedItem> selectedItems) {
        selectedItemList.clear();
        selectedItemSet.clear();
        selectedItemList.addAll(selectedItems);
        selectedItemSet.addAll(selectedItems);
        notifyDataSetChanged();
    }

    /**
     * Returns the live set, not a copy.
     */
    public Set<SelectedItem> getSelectedItemSet() {
        return selectedItemSet;
    }

    /**
     * When true, counts distinct entries; when false, sums each item's count(). For example, a
     * group counting 3 plus a user counting 1 gives 4.
     */
    public int getSelectedItemTotalCount(boolean isUniqueItems) {
        if (isUniqueItems) {
            return getSelectedItemSet().size();
        } else {
            Set<SelectedItem> selectedItemSet = getSelectedItemSet();
            int totalCount = 0;
            for (SelectedItem selectedItem : selectedItemSet) {
                totalCount += selectedItem.count();
            }
            return totalCount;
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * The description view may be absent from a layout; when present it is hidden. The selectable
     * background gives the touch feedback.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            name = itemView.findViewById(R.id.name);
            View description = itemView.findViewById(R.id.description);
            if (description != null) {
                description.setVisibility(View.GONE);
            }
            itemView.setBackground(ResUtils.getAttrDrawable(itemView.getContext(), R.attr.selectableItemBackground));
        }
    }

    /**
     * The second argument is null when the "more" cell is tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(ViewHolder selectedItem, SelectedItem itemList);
    }

    /**
     * Rebuilds only the list from the given set in its iteration order; the set field is left as
     * it was. A null argument is ignored.
     */
    public void onChanged(Set<SelectedItem> selectedItems){
        if(selectedItems != null){
            selectedItemList.clear();
            selectedItemList.addAll(selectedItems);
            notifyDataSetChanged();
        }
    }
}
