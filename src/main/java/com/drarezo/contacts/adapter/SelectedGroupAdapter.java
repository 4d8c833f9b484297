/*
 * Shows one group of selected contacts, departments, groups, service numbers or apps as a
 * collapsible list. Row 0 is always a title with the item count and an arrow. Rows 1..n map to
 * selectedList at index row-1. Tapping the title turns the arrow and reports the requested
 * collapse state to the listener. setCollapse, removeItem and clear change the shared list or the
 * collapse flag and send matching RecyclerView notifications. After a removal, only the title's
 * count text is rebound, through a partial payload.
 */
package com.drarezo.contacts.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.drarezo.contacts.choose.ChooseEnv;
import com.drarezo.contacts.choose.item.AppSelectedItem;
import com.drarezo.contacts.choose.item.DeptSelectedItem;
import com.drarezo.contacts.choose.item.GroupSelectedItem;
import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.contacts.choose.item.ServiceNoSelectedItem;
import com.drarezo.contacts.choose.item.SessionSelectedItem;
import com.drarezo.contacts.choose.item.UserSelectedItem;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.util.RotateUtil;
import com.branoro.database.factory.OrgDaoFactory;
import com.branoro.glide.GlideApp;
import com.branoro.glide.GlideUtil;
import com.branoro.model.OrganizationUser;

import java.util.List;

public class SelectedGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TITLE = 0;
    public static final int ITEM = 1;

    /**
     * Passed with notifyItemChanged(0, ...) so the payload bind only rewrites the title text and
     * does not reset the background or click listener.
     */
    private static final int TITLE_COUNT_PAYLOAD = 1;

    /**
     * Picks the title string: 0 users, 1 departments, 2 groups, 3 service numbers, 4 apps. Any
     * other value leaves the title text as inflated.
     */
    private int groupId;
    /**
     * Kept by reference, not copied, so removeItem and clear also change the caller's list.
     */
    private List<SelectedItem> selectedList;
    /**
     * When true, getItemCount returns 1, so only the title row exists; it starts false.
     */
    private boolean collapse;
    private ChooseEnv env;
    private OnItemClickListener mOnItemClickListener;

    public SelectedGroupAdapter(int groupId, List<SelectedItem> selectedList, ChooseEnv env) {
        this.groupId = groupId;
        this.selectedList = selectedList;
        this.env = env;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TITLE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.p_contacts_recycle_item_selected_group_title, parent, false);
            return new TitleHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.p_contacts_recylce_item_selected_contact, parent, false);
            return new ItemHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Only the first payload is read, and it is unboxed as an int; any other payload value
            // or holder type changes nothing.
            int payload = (int) payloads.get(0);
            if (payload == TITLE_COUNT_PAYLOAD && holder instanceof TitleHolder) {
                TitleHolder titleHolder = (TitleHolder) holder;
                switch (groupId) {
                    case 1:
                        // The count leaves out the title row: with 3 selected items, 3 is shown
                        // whether the group is expanded or collapsed.
                        titleHolder.title.setText(titleHolder.title.getContext().getString(R.string.p_contacts_selected_dept_format, selectedList.size()));
                        break;
                    case 0:
                        titleHolder.title.setText(titleHolder.title.getContext().getString(R.string.p_contacts_selected_user_format, selectedList.size()));
                        break;
                    case 2:
                        titleHolder.title.setText(titleHolder.title.getContext().getString(R.string.p_contacts_selected_group_format, selectedList.size()));
                        break;
                    case 3:
                        titleHolder.title.setText(titleHolder.title.getContext().getString(R.string.p_contacts_selected_service_no_format, selectedList.size()));
                        break;
                    case 4:
                        titleHolder.title.setText(titleHolder.title.getContext().getString(R.string.p_contacts_selected_app_format, selectedList.size()));
                        break;
                }
            }

        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        int position = i;
        if (viewHolder instanceof TitleHolder) {
            TitleHolder holder = (TitleHolder) viewHolder;
            // Rebinding sets the background and listener again because title holders can be
            // recycled.
            holder.itemView.setBackgroundResource(R.drawable.p_contacts_selector_selected_contacts_title_bg);
            switch (groupId) {
                case 1:
                    holder.title.setText(holder.title.getContext().getString(R.string.p_contacts_selected_dept_format, selectedList.size()));
                    break;
                case 0:
                    holder.title.setText(holder.title.getContext().getString(R.string.p_contacts_selected_user_format, selectedList.size()));
                    break;
                case 2:
                    holder.title.setText(holder.title.getContext().getString(R.string.p_contacts_selected_group_format, selectedList.size()));
                    break;
                case 3:
                    holder.title.setText(holder.title.getContext().getString(R.string.p_contacts_selected_service_no_format, selectedList.size()));
                    break;
                case 4:
                    holder.title.setText(holder.title.getContext().getString(R.string.p_contacts_selected_app_format, selectedList.size()));
                    break;
            }
            // Expanding (collapse true) turns the arrow from 180 to 0, and collapsing turns it
            // from 0 to 180. The adapter's own collapse flag is not changed here, and the listener
            // receives the opposite of the current state as the requested one.
            holder.itemView.setOnClickListener(v -> {
                if (collapse) {
                    RotateUtil.rotate(holder.arrow, 180, 0);
                } else {
                    RotateUtil.rotate(holder.arrow, 0, 180);

                }
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onTitleClick(this, groupId, !collapse);
                }
            });

        } else {
            ItemHolder holder = (ItemHolder) viewHolder;
            // getItem subtracts one to skip the title row.
            SelectedItem item = getItem(position);

            holder.name.setText(item.name());
            // Plain user items and sessions that represent a user both get a contact avatar.
            if (item instanceof UserSelectedItem || (item instanceof SessionSelectedItem && item.isUser())) {
                // When file transfer is supported and the key equals MucSdk.uid(), the row gets a
                // fixed icon and label, and no avatar is loaded.
                if (env.supportFileTransfer() && TextUtils.equals(item.avatarKey().toString(), MucSdk.uid())) {
                    holder.avatar.setImageResource(R.drawable.p_contacts_file_transfer_icon);
                    holder.name.setText(R.string.p_contacts_file_transfer);
                } else {
                    GlideUtil.createContactHead(holder.avatar, item.avatarKey().toString(), item.appkey(), true, new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide handle the failure as usual.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            OrganizationUser user = OrgDaoFactory.getUserDao(holder.itemView.getContext()).getUserFromCache(item.avatarKey().toString(), item.appkey());
                            if (user != null) {
                                if (item instanceof UserSelectedItem) {
                                    ((UserSelectedItem) item).setUser(user);
                                }
                                holder.name.setText(user.getName());
                            }
                            return false;
                        }
                    });
                }
            } else if (item instanceof GroupSelectedItem || (item instanceof SessionSelectedItem && ((SessionSelectedItem) item).isGroup())) {
                // For group items the avatar key must be a TeamInfo, or this cast throws.
                GlideUtil.loadGroupHead(holder.avatar, (TeamInfo) item.avatarKey());
            } else if (item instanceof DeptSelectedItem) {
                // Departments always use a fixed icon, with no network load.
                holder.avatar.setImageResource(R.drawable.wrap_default_group_icon);
            } else if (item instanceof ServiceNoSelectedItem) {
                ServiceNoSelectedItem selectedItem = (ServiceNoSelectedItem) item;
                GlideApp.with(holder.avatar).load(selectedItem.getServiceInfo().getIcon())
                        .placeholder(R.drawable.p_session_default_sn)
                        .transform(GlideUtil.createProfileTransform(holder.itemView.getContext()))
                        .into(holder.avatar);
            } else if (item instanceof AppSelectedItem) {
                AppSelectedItem selectedItem = (AppSelectedItem) item;
                GlideUtil.loadModuleIcon(holder.avatar, selectedItem.getModuleInfo().getIcon());
            }

            // Items that were selected at the start are locked when the env forbids removing them.
            // Both branches set visibility because recycled holders keep the last state.
            if (!env.canRemoveOrigin() && env.getOriginalSelectedItemSet() != null && env.getOriginalSelectedItemSet().contains(item)) {
                holder.removeBtn.setVisibility(View.GONE);
            } else {
                holder.removeBtn.setVisibility(View.VISIBLE);
            }
            // The listeners capture this row's item, and each bind replaces them.
            holder.removeBtn.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemRemove(this, holder, item);
                }
            });
            holder.avatar.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(this, holder, item);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // Collapsed shows only the title; expanded shows the title plus one row per selected item.
        return collapse ? 1 : 1 + selectedList.size();
    }

    public SelectedItem getItem(int position) {
        // Valid only for positions 1 and above; position 0 is the title and would give index -1.
        return selectedList.get(position - 1);
    }

    /**
     * Does nothing if the state is unchanged. Otherwise it notifies rows 1..size as removed or
     * inserted, so the title row stays put. The title count is not rebound here.
     */
    public void setCollapse(boolean collapse) {
        if (this.collapse != collapse) {
            this.collapse = collapse;
            if (collapse) {
                notifyItemRangeRemoved(1, selectedList.size());
            } else {
                notifyItemRangeInserted(1, selectedList.size());
            }
        }
    }

    /**
     * Uses indexOf, so only the first equal item is removed. An item at list index 2 sits at
     * adapter row 3, which is the row notified.
     */
    public void removeItem(SelectedItem item) {
        int index = selectedList.indexOf(item);
        if (index != -1) {
            selectedList.remove(index);
            if (!collapse) {
                notifyItemRemoved(index + 1);
            }
            notifyItemChanged(0, TITLE_COUNT_PAYLOAD);
        }

    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Does nothing when the list is already empty.
     */
    public void clear() {
        int count = selectedList.size();
        if (count > 0) {
            selectedList.clear();
            // If the original selections are locked and there are some, the list is refilled with
            // them in the set's order and fully refreshed. For example, 5 selected with 2 locked
            // leaves those 2.
            if (!env.canRemoveOrigin() && env.getOriginalSelectedItemSet() != null && env.getOriginalSelectedItemSet().size() > 0) {
                selectedList.addAll(env.getOriginalSelectedItemSet());
                notifyDataSetChanged();
                return;
            }
            // Otherwise rows 1..count, if shown, are removed and the title is fully rebound to show 0.
            if (!collapse) {
                notifyItemRangeRemoved(1, count);
            }
            notifyItemChanged(0);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first row is the title, so every other position binds as an ItemHolder.
        return position == 0 ? TITLE : ITEM;
    }

    public static class TitleHolder extends RecyclerView.ViewHolder {
        TextView title;
        View arrow;

        public TitleHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            arrow = itemView.findViewById(R.id.arrow);
            // Padding is cleared on every inflated title view, overriding any padding from the
            // layout.
            itemView.setPadding(0, 0, 0, 0);
        }
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView name;
        ImageView removeBtn;

        public ItemHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            name = itemView.findViewById(R.id.name);
            removeBtn = itemView.findViewById(R.id.remove_btn);
            removeBtn.setVisibility(View.VISIBLE);
            // Names may wrap to two lines and are cut with an ellipsis at the end.
            name.setSingleLine(false);
            name.setMaxLines(2);
            name.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    public interface OnItemClickListener {
        /**
         * The collapse argument is the requested new state, the opposite of the adapter's current
         * one.
         */
        void onTitleClick(SelectedGroupAdapter adapter, int groupId, boolean collapse);

        void onItemRemove(SelectedGroupAdapter adapter, ItemHolder holder, SelectedItem item);

        void onItemClick(SelectedGroupAdapter adapter, ItemHolder holder, SelectedItem item);
    }
}
