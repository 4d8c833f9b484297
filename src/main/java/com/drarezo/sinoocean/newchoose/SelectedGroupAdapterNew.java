/*
 * Shows one collapsible section of selected items in a RecyclerView. Position 0 is always a title
 * row with a count, and positions 1 to n map to selectedList entries at index position - 1. The
 * collapse flag decides whether the entries are counted at all, and setCollapse reports each
 * change as a range insert or remove after the title. removeItem and clear change the caller's
 * list in place, then refresh the title. A title click only turns the arrow and reports the
 * requested state, so the listener has to call setCollapse for the rows to hide or show.
 */
package com.drarezo.sinoocean.newchoose;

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
import com.drarezo.contacts.choose.item.DeptSelectedItem;
import com.drarezo.contacts.choose.item.GroupSelectedItem;
import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.contacts.choose.item.SessionSelectedItem;
import com.drarezo.contacts.choose.item.UserSelectedItem;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.mobile.sdk.R;
import com.drarezo.util.RotateUtil;
import com.branoro.database.factory.OrgDaoFactory;
import com.branoro.glide.GlideUtil;
import com.branoro.model.OrganizationUser;

import java.util.List;

public class SelectedGroupAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TITLE = 0;
    public static final int ITEM = 1;
    /**
     * Payload sent with notifyItemChanged(0, ...) so the title rebind only rewrites its count
     * text, instead of rebinding the whole row and its click listener.
     */
    private final int TITLE_COUNT_PAYLOAD = 1;
    private IChooseActivity env;
    private int groupId;
    /**
     * Held by reference from the constructor, so removeItem and clear mutate the caller's list
     * directly.
     */
    private List<SelectedItem> selectedList;
    /**
     * False by default, so a new adapter starts expanded with every entry shown.
     */
    private boolean collapse;
    private OnItemClickListener mOnItemClickListener;

    public SelectedGroupAdapterNew(int groupId, List<SelectedItem> selectedList, IChooseActivity env) {
        this.groupId = groupId;
        this.selectedList = selectedList;
        this.env = env;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TITLE) {
            return new TitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.p_contacts_recycle_item_selected_group_title, parent, false));
        }
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.p_contacts_recylce_item_selected_contact, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payload the full bind runs. Otherwise the first payload is cast to Integer, so
        // only Integer payloads may be posted to this adapter.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        }else {
            //更新数量
            if ((Integer)payloads.get(0) == TITLE_COUNT_PAYLOAD && holder instanceof TitleHolder) {
                final TitleHolder titleHolder = (TitleHolder) holder;
                // The count is selectedList.size(), whether the group is expanded or collapsed;
                // e.g. three entries give 3. A groupId other than 0 or 1 leaves the title text
                // unchanged.
                switch (groupId) {
                    case 0:
                        titleHolder.title.setText(titleHolder.title.getContext().getString(R.string.p_contacts_selected_user_format, selectedList.size()));
                        break;
                    case 1:
                        titleHolder.title.setText(titleHolder.title.getContext().getString(R.string.p_contacts_selected_org_format, selectedList.size()));
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TitleHolder) {
            final TitleHolder titleHolder = (TitleHolder) holder;
            // This is the same count text as the payload path, so a partial bind and a full bind
            // show the same title.
            switch (groupId) {
                case 0:
                    titleHolder.title.setText(titleHolder.title.getContext().getString(R.string.p_contacts_selected_user_format, selectedList.size()));
                    break;
                case 1:
                    titleHolder.title.setText(titleHolder.title.getContext().getString(R.string.p_contacts_selected_org_format, selectedList.size()));
            }
            // The arrow turns from 0 to 180 degrees while expanded and back while collapsed, but
            // collapse itself is not changed here; the listener receives !collapse as the state to
            // apply.
            titleHolder.itemView.setOnClickListener(v -> {
                if (collapse) {
                    RotateUtil.rotate(titleHolder.arrow, 180, 0);
                } else {
                    RotateUtil.rotate(titleHolder.arrow, 0, 180);
                }
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onTitleClick(this, groupId, !collapse);
                }
            });
        } else {
            final ItemHolder itemHolder = (ItemHolder) holder;
            final SelectedItem item = getItem(position);
            itemHolder.name.setText(item.name());
            // Users, and sessions that stand for a user, load a contact avatar keyed by avatarKey
            // and appkey. When the image is ready, the cached OrganizationUser replaces the shown
            // name and, for UserSelectedItem, is stored on the item. Returning false in both
            // callbacks lets Glide still put the result into the view.
            if (item instanceof UserSelectedItem || (item instanceof SessionSelectedItem && item.isUser())) {
                GlideUtil.createContactHead(itemHolder.avatar, item.avatarKey().toString(), item.appkey(), true, new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        OrganizationUser user = OrgDaoFactory.getUserDao(itemHolder.itemView.getContext()).getUserFromCache(item.avatarKey().toString(), item.appkey());
                        if (user != null) {
                            if (item instanceof UserSelectedItem) {
                                ((UserSelectedItem) item).setUser(user);
                            }
                            itemHolder.name.setText(user.getName());
                        }
                        return false;
                    }
                });
            } else if (item instanceof GroupSelectedItem || (item instanceof SessionSelectedItem && ((SessionSelectedItem) item).isGroup())) {
                GlideUtil.loadGroupHead(itemHolder.avatar, (TeamInfo) item.avatarKey());
            } else if (item instanceof DeptSelectedItem) {
                itemHolder.avatar.setImageResource(R.drawable.wrap_default_group_icon);
            }
            itemHolder.removeBtn.setVisibility(View.VISIBLE);
            // The remove and avatar taps hand back the adapter, holder and bound item, so the
            // listener can pass that same item to removeItem.
            itemHolder.removeBtn.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemRemove(this, itemHolder, item);
                }
            });
            itemHolder.avatar.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(this, itemHolder, item);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // When collapsed, only the title counts; e.g. five entries give 6 expanded and 1
        // collapsed.
        return !collapse ? 1 + selectedList.size() : 1;
    }

    /**
     * Valid only for positions 1 and up; position 0 is the title and would give index -1.
     */
    public SelectedItem getItem(int position) {
        return selectedList.get(position - 1);
    }

    public void setCollapse(boolean collapse) {
        // Nothing is notified when the state is unchanged, so repeated calls cannot post a second
        // insert or remove. Each range starts at 1 to skip the title.
        if (this.collapse != collapse) {
            this.collapse = collapse;
            if (collapse) {
                notifyItemRangeRemoved(1, selectedList.size());
            } else {
                notifyItemRangeInserted(1, selectedList.size());
            }
        }
    }

    public void removeItem(SelectedItem item) {
        // indexOf relies on the item's equals. List index i is adapter position i + 1 because of
        // the title, so index 2 is removed at position 3. An item not in the list is ignored.
        final int index = selectedList.indexOf(item);
        if (index != -1) {
            selectedList.remove(index);
            if (!collapse) {
                notifyItemRemoved(index + 1);
            }
            notifyItemChanged(0, TITLE_COUNT_PAYLOAD);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TITLE;
        }
        return ITEM;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void clear() {
        // The size is saved before clear() so the removed range is still known afterwards;
        // position 0 is then rebound in full, without the count payload.
        final int size=selectedList.size();
        if(size>0){
            selectedList.clear();
            if (!collapse) {
                notifyItemRangeRemoved(1,size);
            }
            notifyItemChanged(0);
        }
    }

    public static class TitleHolder extends RecyclerView.ViewHolder {
        TextView title;
        View arrow;

        public TitleHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            arrow = itemView.findViewById(R.id.arrow);
            // Clears any padding the inflated title layout sets.
            itemView.setPadding(0, 0, 0, 0);
        }
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView name;
        ImageView removeBtn;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            name = itemView.findViewById(R.id.name);
            removeBtn = itemView.findViewById(R.id.remove_btn);
            removeBtn.setVisibility(View.VISIBLE);
            // Names may wrap to two lines and end with an ellipsis past that.
            name.setSingleLine(false);
            name.setMaxLines(2);
            name.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    public interface OnItemClickListener {

        /**
         * collapse is the state the title tap asks for, which is the opposite of the current one.
         */
        void onTitleClick(SelectedGroupAdapterNew adapter, int groupId, boolean collapse);

        void onItemRemove(SelectedGroupAdapterNew adapter, ItemHolder holder, SelectedItem item);

        void onItemClick(SelectedGroupAdapterNew adapter, ItemHolder holder, SelectedItem item);
    }
}
