/*
 * Shows contacts in a RecyclerView, either as a flat list or as one collapsible group whose title
 * row sits at position 0 and acts as a sticky header. Selection state is not kept here. Checkbox
 * state is read from the shared ChooseEnv's original and current selected sets, and clicks go to
 * an OnItemClickListener, which decides what changes. After state changes, callers use
 * setCollapse, setMultiple or notifyItemChange. These send small int payloads, so only the arrow,
 * the checkbox visibility or the checked state is rebound, not the whole row.
 */
package com.drarezo.contacts.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.contacts.choose.ChooseEnv;
import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.contacts.choose.item.UserSelectedItem;
import com.drarezo.mobile.sdk.R;
import com.drarezo.util.RotateUtil;
import com.drarezo.widget.McCheckBox;
import com.drarezo.widget.sticky.layoutmanager.StickyHeaders;
import com.branoro.glide.GlideUtil;
import com.branoro.utils.OrgUtils;

import java.util.ArrayList;
import java.util.List;

public class SpecialContactsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyHeaders {
    /**
     * View types, where TITLE only ever occurs at position 0 in grouped mode.
     */
    private static final int TITLE = 0;
    private static final int ITEM = 1;
    /**
     * Payload codes for notifyItem* calls; the payload bind rebinds only the one view each code
     * names.
     */
    private static final int MULTIPLE_PAYLOAD = 1;
    private static final int CHECK_PAYLOAD = 2;
    private static final int COLLAPSE_PAYLOAD = 3;

    /**
     * Copied from env at construction and changed only by setMultiple; it decides checkbox
     * visibility and whether a row click toggles selection or picks the item.
     */
    private boolean isMultiple;
    /**
     * True only for the grouped constructor; when true every adapter position is one past its list
     * index because of the title row.
     */
    private boolean groupBy;
    /**
     * Starts false (expanded) and changes only in setCollapse.
     */
    private boolean collapse;
    private String groupName;
    private List<UserSelectedItem> data;
    private ChooseEnv env;
    private OnItemClickListener mOnItemClickListener;

    /**
     * Grouped mode keeps the given list by reference, and isMultiple falls back to false when env
     * is null.
     */
    public SpecialContactsAdapter(String groupName, List<UserSelectedItem> data, ChooseEnv env) {
        this.groupName = groupName;
        this.data = data;
        this.env = env;
        this.isMultiple = env != null && env.isMultiple();
        this.groupBy = true;
    }

    /**
     * Flat mode starts with an empty list until setData is called; there is no title row and
     * groupName stays null.
     */
    public SpecialContactsAdapter(ChooseEnv env) {
        this.data = new ArrayList<>();
        this.env = env;
        this.isMultiple = env != null && env.isMultiple();
        this.groupBy = false;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TITLE) {
            return new TitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.p_contacts_recycle_item_selected_group_title, parent, false));
        } else {
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.p_contacts_recycle_item_contact, parent, false));
        }
    }

    /**
     * Only the first payload is read and it is cast to int; an empty payload list falls back to
     * the full bind. For example, CHECK_PAYLOAD at grouped position 3 rechecks data.get(2) against
     * env's selected set without reloading the avatar or name.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            int payload = (int) payloads.get(0);
            if (holder instanceof ItemHolder) {
                ItemHolder itemHolder = (ItemHolder) holder;
                if (payload == MULTIPLE_PAYLOAD) {
                    itemHolder.checkbox.setVisibility(isMultiple ? View.VISIBLE : View.GONE);
                } else if (payload == CHECK_PAYLOAD) {
                    UserSelectedItem item = getItem(position);
                    itemHolder.checkbox.setChecked(env.getSelectedItemSet().contains(item));
                }
            } else if (holder instanceof TitleHolder) {
                // Sets the resting arrow angle from the current flag: 180 when collapsed, 0 when
                // expanded. This finishes the rotation animation started in the title click
                // handler.
                if (payload == COLLAPSE_PAYLOAD) {
                    ((TitleHolder) holder).arrow.setRotation(collapse ? 180 : 0);
                }
            }

        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TitleHolder) {
            TitleHolder titleHolder = (TitleHolder) holder;
            titleHolder.title.setText(groupName);
            // Appends the formatted member count to the group name; the count is the full list
            // size even while collapsed.
            titleHolder.title.append(titleHolder.title.getContext().getString(R.string.p_contacts_group_member_num, data.size()));
            // The click does not change collapse itself. It animates the arrow toward the opposite
            // state and passes the requested state, !collapse, to the listener.
            titleHolder.itemView.setOnClickListener(view -> {
                if (collapse) {
                    RotateUtil.rotate(titleHolder.arrow, 180, 0, 200);
                } else {
                    RotateUtil.rotate(titleHolder.arrow, 0, 180, 200);
                }
                // After the 200 ms animation, position 0 is rebound with COLLAPSE_PAYLOAD so the
                // arrow angle matches whatever collapse holds by then.
                view.postDelayed(() -> {
                    notifyItemChanged(0, COLLAPSE_PAYLOAD);
                }, 200);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onTitleClickListener(this, !collapse);
                }
            });
        } else {
            UserSelectedItem item = getItem(position);
            ItemHolder itemHolder = (ItemHolder) holder;
            GlideUtil.createContactHead(itemHolder.avatar, item.avatarKey().toString(), item.appkey());
            itemHolder.name.setText(item.name());
            OrgUtils.setShowSubtitle(itemHolder.description, item.getUser(), OrgUtils.DisplayField.DepartmentName, OrgUtils.DisplayField.PositionName);
            itemHolder.checkbox.setVisibility(isMultiple ? View.VISIBLE : View.GONE);
            //处理原有的选择
            if (!env.canRemoveOrigin() && env.getOriginalSelectedItemSet() != null && env.getOriginalSelectedItemSet().contains(item)) {
                itemHolder.checkbox.setEnabled(false);
                itemHolder.checkbox.setChecked(true);
            } else {
                itemHolder.checkbox.setEnabled(true);
                itemHolder.checkbox.setChecked(env.getSelectedItemSet().contains(item));
            }
            itemHolder.checkbox.setOnClickListener(v -> {
                //复选框不自行切换状态，所以这里需要代理点击事件
                itemHolder.itemView.performClick();
            });
            // In multiple mode the click acts only when env.checkSelected accepts the item. The
            // checkbox is flipped here for immediate feedback and the listener gets the new state,
            // but the selected set itself is left to the listener. In single mode the item goes
            // straight to onItemClick.
            itemHolder.itemView.setOnClickListener(v -> {
                if (isMultiple) {
                    if (env.checkSelected(item)) {
                        boolean selected = env.getSelectedItemSet().contains(item);
                        if (selected) {
                            itemHolder.checkbox.setChecked(false);
                        } else {
                            itemHolder.checkbox.setChecked(true);
                        }
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onCheckChangeListener(itemHolder, item, !selected);
                        }
                    }
                } else {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(itemHolder, item);
                    }
                }
            });
        }
    }


    /**
     * Grouped mode counts the title plus each contact, or just the title when collapsed: 5
     * contacts give 6 rows expanded and 1 collapsed. Flat mode counts the list size.
     */
    @Override
    public int getItemCount() {
        if (groupBy) {
            return collapse ? 1 : data.size() + 1;
        } else {
            return data.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (groupBy && position == 0) {
            return TITLE;
        }
        return ITEM;
    }


    /**
     * Converts an adapter position to a list index, subtracting one in grouped mode for the title.
     * It must only be given item positions, which run from 1 to size in grouped mode.
     */
    public UserSelectedItem getItem(int position) {
        if (groupBy) {
            return data.get(position - 1);
        }
        return data.get(position);
    }

    /**
     * Does nothing in flat mode or when the state is unchanged. Collapsing reports rows
     * 1..data.size() as removed and expanding reports them as inserted, matching the change in
     * getItemCount.
     */
    public void setCollapse(boolean collapse) {
        if (groupBy && this.collapse != collapse) {
            this.collapse = collapse;
            if (collapse) {
                notifyItemRangeRemoved(1, data.size());
            } else {
                notifyItemRangeInserted(1, data.size());
            }
        }
    }

    /**
     * Ignored when env is null. Otherwise every shown row gets MULTIPLE_PAYLOAD,
     * which title rows ignore and item rows use to show or hide the checkbox.
     */
    public void setMultiple(boolean multiple) {
        if (env != null && this.isMultiple != multiple) {
            this.isMultiple = multiple;
            notifyItemRangeChanged(0, getItemCount(), MULTIPLE_PAYLOAD);
        }
    }

    /**
     * Finds the item with List.indexOf, so equals decides the match, and refreshes only its
     * checkbox. Returns true when a visible row was updated, and false when the item is absent or
     * the group is collapsed. Grouped index 2 notifies position 3.
     */
    public boolean notifyItemChange(SelectedItem item) {
        if (groupBy) {
            if (!collapse) {
                int index = data.indexOf(item);
                if (index > -1) {
                    notifyItemChanged(index + 1, CHECK_PAYLOAD);
                    return true;
                }
            }
        } else {
            int index = data.indexOf(item);
            if (index > -1) {
                notifyItemChanged(index, CHECK_PAYLOAD);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the adapter's own list reference, so changes to it affect the rows shown.
     */
    public List<UserSelectedItem> getContactList() {
        return data;
    }

    /**
     * Replaces the list reference and redraws everything; the collapse flag is kept.
     */
    public void setData(List<UserSelectedItem> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Only the grouped title row at position 0 sticks.
     */
    @Override
    public boolean isStickyHeader(int position) {
        return getItemViewType(position) == TITLE;
    }

    /**
     * onCheckChangeListener receives the state the row should now have, and onTitleClickListener
     * receives the requested collapse state rather than the current one.
     */
    public interface OnItemClickListener {
        void onItemClick(ItemHolder holder, SelectedItem user);

        void onCheckChangeListener(ItemHolder holder, SelectedItem user, boolean checked);

        void onTitleClickListener(SpecialContactsAdapter specialContactsAdapter, boolean collapse);
    }

    public static class TitleHolder extends RecyclerView.ViewHolder {
        TextView title;
        View arrow;

        public TitleHolder(View itemView) {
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

        public ItemHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            name = itemView.findViewById(R.id.name);
            description = itemView.findViewById(R.id.description);
            checkbox = itemView.findViewById(R.id.checkbox);
            // With self-toggling off, the checkbox changes only through the adapter's setChecked
            // calls, which is why its own click is forwarded to the row.
            checkbox.enableToggleOnClick(false);
        }
    }


}
