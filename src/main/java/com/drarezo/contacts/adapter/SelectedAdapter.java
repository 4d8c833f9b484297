/*
 * Shows the chosen contacts, groups, departments, service accounts and apps as avatar-and-name
 * rows in a RecyclerView, either as a vertical list or as a horizontal strip. The strip can be
 * capped, and its last slot then becomes a "more" tile. An ordered list drives the positions and
 * is kept in step with a set, usually the caller's own, through the add, remove, clear and replace
 * methods. As a LiveData observer, onChanged replaces only the list. Orientation is read when the
 * adapter is attached, so the layout manager must be set before the adapter.
 */
package com.drarezo.contacts.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.Transition;
import com.drarezo.contacts.choose.ChooseEnv;
import com.drarezo.contacts.choose.item.AppSelectedItem;
import com.drarezo.contacts.choose.item.DeptSelectedItem;
import com.drarezo.contacts.choose.item.GroupSelectedItem;
import com.drarezo.contacts.choose.item.MemberSelectedItem;
import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.contacts.choose.item.ServiceNoSelectedItem;
import com.drarezo.contacts.choose.item.SessionSelectedItem;
import com.drarezo.contacts.choose.item.UserSelectedItem;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.util.ResUtils;
import com.drarezo.util.SizeUtils;
import com.branoro.glide.GlideUtil;
import com.branoro.glide.target.DeptTarget;
import com.branoro.glide.target.UserTarget;
import com.branoro.model.OrganizationDepart;
import com.branoro.model.OrganizationUser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * desc: 已选中对象Adapter
 **/
public class SelectedAdapter extends RecyclerView.Adapter<SelectedAdapter.ViewHolder>
        implements Observer<Set<SelectedItem>> {

    /**
     * The item is null when the "more" tile is tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(ViewHolder viewHolder, SelectedItem item);
    }

    /**
     * This flag picks the row layout and decides whether maxVisibleCount applies.
     */
    private boolean isVertical = false;
    /**
     * The cap is used only in the horizontal strip, and the default means no cap.
     */
    private int maxVisibleCount = Integer.MAX_VALUE;
    /**
     * Gives the display order and is bound by position, so it must hold the same items as
     * selectedItemSet.
     */
    private final List<SelectedItem> selectedItemList = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    /**
     * Holds the set passed in by reference, so adding, removing, clearing and replacing here also
     * change the caller's set.
     */
    private Set<SelectedItem> selectedItemSet;
    /**
     * When true, an entry whose avatar key equals the current user id is drawn as the file
     * transfer entry.
     */
    private boolean showFileTransfer;
    /**
     * Read only by clear, to put back original selections that may not be removed.
     */
    private ChooseEnv chooseEnv;

    private SelectedAdapter() {
        // Ids come from getItemId, so holders can be kept across notifyDataSetChanged.
        setHasStableIds(true);
    }



    /**
     * The list is filled in the set's iteration order.
     */
    public SelectedAdapter(Set<SelectedItem> selectedMemberSet) {
        this();
        if (selectedMemberSet != null) {
            selectedItemList.addAll(selectedMemberSet);
            this.selectedItemSet = selectedMemberSet;
        } else {
            this.selectedItemSet = new LinkedHashSet<>();
        }
    }

    public SelectedAdapter(ChooseEnv chooseEnv, Set<SelectedItem> selectedItemSet) {
        this();
        this.chooseEnv = chooseEnv;
        if (selectedItemSet != null) {
            selectedItemList.addAll(selectedItemSet);
            this.selectedItemSet = selectedItemSet;
        } else {
            // An empty set here gives the mutating methods something to update.
            this.selectedItemSet = new LinkedHashSet<>();
        }
    }

    public SelectedAdapter(Set<SelectedItem> selectedMemberSet, int maxVisibleCount) {
        this(selectedMemberSet);
        // For example, with a cap of 5 and 8 items, five rows are shown and the fifth is the
        // "more" tile.
        this.maxVisibleCount = maxVisibleCount;
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Any other layout manager leaves isVertical false, so the capped strip layout is used.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layout = (LinearLayoutManager) recyclerView.getLayoutManager();
            isVertical = layout.getOrientation() == RecyclerView.VERTICAL;
        }

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view;
        if (isVertical) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.p_contacts_recycle_item_contact, parent, false);

        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.p_contacts_recylce_item_selected_contact, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // With a cap of 5 and 8 items, getItemCount gives 5, so position 4 shows the "more" icon
        // and passes a null item on click. With exactly 5 items, no tile is shown.
        if (!isVertical && selectedItemList.size() > maxVisibleCount && position == maxVisibleCount - 1) {
            holder.avatar.setImageResource(R.drawable.p_contacts_selected_more_icon);
            holder.name.setText(null);
            // The listener is read at click time, so one set after binding still works.
            holder.itemView.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder, null);
                }
            });
            return;
        }
        final SelectedItem item = selectedItemList.get(position);
        holder.name.setText(item.name());
        // Replaces the click handler a recycled "more" tile may carry; ordinary rows pass their
        // own item on click.
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(holder, item);
            }
        });

        // A session whose avatar key is a String is a single user. Group sessions carry a
        // TeamInfo, which is cast in the next branch.
        if (item instanceof UserSelectedItem || (item instanceof SessionSelectedItem && item.avatarKey() instanceof String)) {
            // 不为群聊
            if (showFileTransfer && TextUtils.equals(item.avatarKey().toString(), MucSdk.uid())) {
                holder.avatar.setImageResource(R.drawable.p_contacts_file_transfer_logo);
                holder.name.setText(R.string.p_contacts_file_transfer);
            } else {
                GlideUtil.createContactHead(holder.avatar, item.avatarKey().toString(), item.appkey());
                // The user is looked up asynchronously. A MemberSelectedItem with a non-empty name
                // keeps that name, and other items take the loaded name.
                GlideUtil.loadContactInfo(new UserTarget<View>(holder.name) {
                    @Override
                    public void onResourceReady(@NonNull OrganizationUser user, @Nullable Transition<? super OrganizationUser> transition) {
                        // 成员项已有名称时保留原名称
                        if (!(item instanceof MemberSelectedItem) || TextUtils.isEmpty(item.name())) {
                            holder.name.setText(user.getName());
                        }
                    }
                }, null, item.uniqueKey(), item.appkey());
            }
        } else if (item instanceof GroupSelectedItem || (item instanceof SessionSelectedItem && ((SessionSelectedItem) item).isGroup())) {
            // 群聊
            GlideUtil.loadGroupHead(holder.avatar, ((TeamInfo) item.avatarKey()));
        } else if (item instanceof DeptSelectedItem) {
            holder.avatar.setImageResource(R.drawable.wrap_default_group_icon);
            // When count() is 0, the department is looked up by uniqueKey and stored into the
            // item, then name() is read again. A result with an empty name leaves the row
            // unchanged.
            if (((DeptSelectedItem) item).count() == 0) {
                GlideUtil.loadDeptInfo(new DeptTarget<View>(holder.name) {
                    @Override
                    public void onResourceReady(@NonNull OrganizationDepart orgDept, @Nullable Transition<? super OrganizationDepart> transition) {
                        if (!TextUtils.isEmpty(orgDept.getDepartmentName())) {
                            ((DeptSelectedItem) item).setDept(orgDept);
                            holder.name.setText(item.name());
                        }
                    }
                }, item.uniqueKey());
            }
        } else if (item instanceof ServiceNoSelectedItem) {
            final ServiceNoSelectedItem wrapper = (ServiceNoSelectedItem) item;
            // The service icon is center-cropped with 8dp rounded corners and a placeholder, and
            // is shown without animation.
            Glide.with(holder.itemView.getContext()).load(wrapper.getServiceInfo().getIcon())
                    .apply(new RequestOptions().placeholder(com.branoro.serviceno.R.drawable.sn_default_icon).centerCrop()
                            .transforms(new CenterCrop(), new RoundedCorners(SizeUtils.dp2px(holder.itemView.getContext(), 8)))
                            .dontAnimate()).into(holder.avatar);
        } else if (item instanceof AppSelectedItem) {
            final AppSelectedItem wrapper = (AppSelectedItem) item;
            GlideUtil.loadModuleIcon(holder.avatar, wrapper.getModuleInfo().getIcon());
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the hash of uniqueKey, so two keys with equal hashes share an id.
        return selectedItemList.get(position).uniqueKey().hashCode();
    }

    @Override
    public int getItemCount() {
        if (!isVertical) {
            // Caps only the horizontal strip; the vertical list shows every item.
            return Math.min(selectedItemList.size(), maxVisibleCount);
        }
        return selectedItemList.size();
    }

    /**
     * Takes effect on rows bound after the call.
     */
    public void showFileTransfer(boolean visible) {
        this.showFileTransfer = visible;
    }

    public void addSelectedItem(SelectedItem targetItem) {
        // Every entry in the set is cast to DeptSelectedItem, so the set must hold only
        // departments when a department is added. Entries whose parent is the new department, and
        // the new department's own parent, are dropped. For example, adding B under A while A and
        // B's child C are selected removes A and C, then appends B.
        if (targetItem instanceof DeptSelectedItem) {
            Iterator<SelectedItem> iterator = selectedItemSet.iterator();
            while (iterator.hasNext()) {
                DeptSelectedItem item = (DeptSelectedItem) iterator.next();
                if (TextUtils.equals(item.getDept().getParentId(), targetItem.uniqueKey())) {
                    iterator.remove();
                    selectedItemList.remove(item);
                }
                if (TextUtils.equals(item.getDept().getDeptId(), ((DeptSelectedItem) targetItem).getDept().getParentId())) {
                    iterator.remove();
                    selectedItemList.remove(item);
                }
            }
            if (selectedItemSet.add(targetItem)) {
                selectedItemList.add(targetItem);
            }
            // Removals at several positions plus the append are reported as one full refresh.
            notifyDataSetChanged();
        } else {
            // Duplicates are found through the set's equals and hashCode, and a new item is always
            // appended at the end.
            if (!selectedItemSet.contains(targetItem)) {
                int position = selectedItemList.size();
                selectedItemList.add(targetItem);
                selectedItemSet.add(targetItem);
                if (isVertical || position < maxVisibleCount) {
                    notifyItemInserted(position);
                } else {
                    // A full capped strip shows no new row; its last slot becomes, or stays, the
                    // "more" tile.
                    notifyItemChanged(maxVisibleCount - 1);
                }
            }
        }
    }


    public void removeSelectedItem(SelectedItem targetItem) {
        if (selectedItemSet.contains(targetItem)) {
            // The list index is taken before removal so the removal animates at the right row. An
            // item found in the set but not in the list is left alone.
            int position = selectedItemList.indexOf(targetItem);
            if (position > -1) {
                selectedItemList.remove(position);
                selectedItemSet.remove(targetItem);
                notifyItemRemoved(position);
            }
        }
    }

    public void clear() {
        selectedItemList.clear();
        selectedItemSet.clear();
        // 不允许删除原始数据
        if (chooseEnv != null && !chooseEnv.canRemoveOrigin()) {
            if (chooseEnv.getOriginalSelectedItemSet() != null && chooseEnv.getOriginalSelectedItemSet().size() > 0) {
                selectedItemList.addAll(chooseEnv.getOriginalSelectedItemSet());
                selectedItemSet.addAll(chooseEnv.getOriginalSelectedItemSet());
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The list keeps any duplicates in items, while the set collapses them.
     */
    public void replaceAll(List<SelectedItem> items) {
        selectedItemList.clear();
        selectedItemSet.clear();
        selectedItemList.addAll(items);
        selectedItemSet.addAll(items);
        notifyDataSetChanged();
    }
    

    public Set<SelectedItem> getSelectedItemSet() {
        return selectedItemSet;
    }

    /**
     * When isGroup is true, each entry counts once. Otherwise the count() values are summed, so
     * items with counts 3 and 1 give 4.
     */
    public int getSelectedItemTotalCount(boolean isGroup) {
        if (isGroup) {
            return getSelectedItemSet().size();
        } else {
            int totalCount = 0;
            for (SelectedItem item : getSelectedItemSet()) {
                totalCount += item.count();
            }
            return totalCount;
        }

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public void onChanged(Set<SelectedItem> selectedItems) {
        if (selectedItems != null) {
            selectedItemList.clear();
            selectedItemList.addAll(selectedItems);
            notifyDataSetChanged();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            name = itemView.findViewById(R.id.name);
            // The description view is hidden when the inflated layout has one.
            View view = itemView.findViewById(R.id.description);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            // Gives each row the theme's selectable background as touch feedback.
            itemView.setBackground(ResUtils.getAttrDrawable(itemView.getContext(), R.attr.selectableItemBackground));
        }
    }
}
