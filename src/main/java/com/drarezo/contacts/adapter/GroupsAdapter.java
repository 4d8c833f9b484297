/*
 * Feeds a RecyclerView with group rows in one of two layouts chosen by the constructor. Grouped
 * mode puts a collapsible title at position 0, followed either by the groups or, for the category
 * with id 2 when it has none, by a single empty-state row. Flat mode shows only group rows. Full
 * binds fill the rows and wire up clicks, while integer payloads let later calls update only
 * checkbox visibility or the title arrow. The collapse flag, multi-select flag and list are shared
 * by getItemCount, getItemViewType and getItem, so each must change together with the matching
 * notify call.
 */
package com.drarezo.contacts.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.contacts.choose.ChooseEnv;
import com.drarezo.contacts.choose.item.GroupSelectedItem;
import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.mobile.sdk.R;
import com.drarezo.session.bean.GroupMarkHelper;
import com.drarezo.util.RotateUtil;
import com.drarezo.widget.McCheckBox;
import com.drarezo.widget.sticky.layoutmanager.StickyHeaders;
import com.branoro.glide.GlideUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class GroupsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyHeaders {
    public static final int TITLE = 0;
    public static final int ITEM = 1;
    public static final int EMPTY = 2;
    /**
     * Payload codes passed through notifyItem calls; the partial bind reads only the first payload
     * of a batch.
     */
    private static final int MULTIPLE_PAYLOAD = 1;
    private static final int CHECK_PAYLOAD = 2;
    private static final int COLLAPSE_PAYLOAD = 3;
    /**
     * Values of Category; they match the groupId cases in the title switch and the id 2 test in
     * showEmptyView.
     */
    public static final int OWNER = 0;
    public static final int PARTNER = 1;
    public static final int STAR = 2;
    private final ChooseEnv env;
    /**
     * True only from the indexed constructor; it decides whether position 0 is a title and whether
     * every item position is shifted by one.
     */
    private final boolean groupBy;
    private OnItemClickListener mOnItemClickListener;
    /**
     * When filterUser is set, rows whose item is not a user show an arrow instead of a checkbox
     * and open through onItemClick instead of toggling selection.
     */
    private boolean collapse, filterUser;
    private boolean isMultiple;
    /**
     * Set only by the indexed constructor, so it stays 0 in flat mode.
     */
    private int groupId;
    private List<GroupSelectedItem> groupList;

    public void setFilterUser(boolean filterUser) {
        this.filterUser = filterUser;
    }

    /**
     * Keeps the given list itself, not a copy, so getGroupList returns the same instance;
     * multi-select starts from env and is false when env is null.
     */
    public GroupsAdapter(int index, List<GroupSelectedItem> groupList, ChooseEnv env) {
        this.groupId = index;
        this.groupList = groupList;
        this.env = env;
        this.isMultiple = env != null && env.isMultiple();
        this.groupBy = true;
    }

    /**
     * Flat mode starts with an empty list until setData supplies one.
     */
    public GroupsAdapter(ChooseEnv env) {
        this.groupList = new ArrayList<>();
        this.env = env;
        this.isMultiple = env != null && env.isMultiple();
        this.groupBy = false;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TITLE) {
            return new TitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.p_contacts_recycle_item_selected_group_title, parent, false));
        }
        if (viewType == ITEM) {
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.p_contacts_recycle_item_contact, parent, false));
        }
        return new EmptyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.p_contacts_recycler_empty_star_group, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else if (holder instanceof ItemHolder && (int) payloads.get(0) == MULTIPLE_PAYLOAD) {
            int payload = (int) payloads.get(0);
            if (payload == MULTIPLE_PAYLOAD) {
                ((ItemHolder) holder).checkbox.setVisibility(isMultiple? View.VISIBLE : View.GONE);
            } else if (payload == CHECK_PAYLOAD) {
                GroupSelectedItem item = getItem(position);
                env.setCheckBoxCanChooseOwn(((ItemHolder) holder).checkbox, item);
            }
        } else if (holder instanceof TitleHolder && (int) payloads.get(0) == COLLAPSE_PAYLOAD) {
            ((TitleHolder) holder).arrow.setRotation(collapse ? 180.f : 0.f);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TitleHolder) {
            TitleHolder titleHolder = (TitleHolder) holder;
            switch (groupId) {
                case 0:
                    titleHolder.title.setText(R.string.p_contacts_my_created_group);
                    break;
                case 1:
                    titleHolder.title.setText(R.string.p_contacts_my_joined_group);
                    break;
                case 2:
                    titleHolder.title.setText(R.string.p_contacts_my_star_group);
                    break;
            }
            // Appends the group count to the category name, so a category with 4 groups shows its
            // name followed by the formatted count for 4.
            titleHolder.title.append(
                    titleHolder.title.getContext().getString(R.string.p_contacts_group_member_num, groupList.size()));
            titleHolder.arrow.setRotation(collapse ? 180.f : 0.f);
            titleHolder.viewPadding.setVisibility(collapse ? View.VISIBLE : View.GONE);
            // The click does not change collapse itself: it animates the arrow for 200 ms, reports
            // the requested state !collapse to the listener, and after the same 200 ms rebinds the
            // title with COLLAPSE_PAYLOAD so the arrow matches whatever collapse is by then.
            titleHolder.itemView.setOnClickListener(v -> {
                if (collapse) {
                    RotateUtil.rotate(titleHolder.arrow, 180.f, 0.f, 200);
                } else {
                    RotateUtil.rotate(titleHolder.arrow, 0.f, 180.f, 200);
                }
                v.postDelayed(() -> notifyItemChanged(0, COLLAPSE_PAYLOAD), 200);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onTitleClickListener(this, groupId, !collapse);
                }
            });
        } else if (holder instanceof ItemHolder) {
            ItemHolder itemHolder = (ItemHolder) holder;
            GroupSelectedItem item = getItem(position);
            GlideUtil.loadGroupHead(itemHolder.avatar, item.avatarKey());
            GroupMarkHelper.mark(itemHolder.itemView.getContext(), item.avatarKey().getTeam_id(), itemHolder.name);
            itemHolder.name.setText(TextUtils.ellipsize(item.name(), itemHolder.name.getPaint(), itemHolder.name.getMaxWidth(), TextUtils.TruncateAt.MIDDLE));
            itemHolder.checkbox.setVisibility(isMultiple ? View.VISIBLE : View.GONE);
            itemHolder.checkbox.setImageResource(filterUser && !item.isUser() ? R.drawable.mc_ic_right_arrow_new : R.drawable.mc_selector_checkbox);
            // env decides the checkbox's enabled and checked look for this item; this is
            // recomputed on every full bind because views are reused. Without env the checkbox
            // stays hidden.
            if (env != null) {
                env.setCheckBoxCanChooseOwn(itemHolder.checkbox, item);
            }
            // The checkbox does not toggle on its own (see ItemHolder), so its taps go through the
            // row's handler.
            itemHolder.checkbox.setOnClickListener(v -> itemHolder.itemView.performClick());
            itemHolder.itemView.setOnClickListener(v -> {
                // Selection applies only in multi-select mode and, under filterUser, only to user
                // items; everything else is an ordinary click.
                if (isMultiple && (!filterUser || item.isUser())) {
                    // env.checkSelected gates the toggle, and when it refuses nothing happens.
                    // Otherwise the box shows the opposite of the item's current membership in
                    // env's selected set and the listener gets that new state; the adapter itself
                    // never edits the set.
                    if (env.checkSelected(item)) {
                        boolean exists = env.getSelectedItemSet().contains(item);
                        itemHolder.checkbox.setChecked(!exists);
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemCheckChange(itemHolder, item, !exists);
                        }
                    }
                } else if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(this, itemHolder, item);
                }
            });
            // The star shows only when the team's tag is Boolean true; a null tag hides it.
            itemHolder.star.setVisibility(item.getTeamInfo().getTag() != null && (boolean) item.getTeamInfo().getTag() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Grouped example: 3 groups expanded give 4 rows (title plus 3), collapsed gives 1, and an
        // empty star group gives 2 (title plus empty row). Flat mode is just the list size.
        if (groupBy) {
            return collapse ? 1 : (showEmptyView() ? 2 : groupList.size() + 1);
        } else {
            return groupList.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        if (groupBy) {
            if (position == 0) {
                viewType = TITLE;
            } else if (showEmptyView()) {
                viewType = EMPTY;
            } else {
                viewType = ITEM;
            }
        } else {
            viewType = ITEM;
        }
        return viewType;
    }

    /**
     * True only for the id 2 category with no groups; other empty categories show the title alone.
     */
    private boolean showEmptyView() {
        return groupId == 2 && groupList.isEmpty();
    }

    /**
     * In grouped mode position 1 maps to groupList index 0; callers must not pass the title or
     * empty row position.
     */
    public GroupSelectedItem getItem(int position) {
        if (groupBy) {
            return groupList.get(position - 1);
        } else {
            return groupList.get(position);
        }
    }

    /**
     * No-op in flat mode or when the state is unchanged. The flag is set before notifying so the
     * row count RecyclerView reads already matches; rows are removed or inserted from position 1,
     * with the empty row counted as 1 when it applies.
     */
    public void setCollapse(boolean collapse) {
        if (groupBy) {
            if (this.collapse != collapse) {
                this.collapse = collapse;
                int size = showEmptyView() ? 1 : groupList.size();
                if (collapse) {
                    notifyItemRangeRemoved(1, size);
                } else {
                    notifyItemRangeInserted(1, size);
                }
            }
        }
    }

    public void setMultiple(boolean isMultiple) {
        // Ignored without env or when unchanged. While collapsed only the title is shown, so only
        // it is notified.
        if (env == null || this.isMultiple == isMultiple) {
            return;
        }
        this.isMultiple = isMultiple;
        // Refreshes every row with MULTIPLE_PAYLOAD so only checkbox visibility changes, without a
        // full rebind.
        notifyItemRangeChanged(0, getItemCount(), MULTIPLE_PAYLOAD);
    }

    /**
     * Returns true only when the item has a visible row that was refreshed; in grouped mode its
     * position is index plus one, and a collapsed list always returns false.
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

    public List<GroupSelectedItem> getGroupList() {
        return groupList;
    }

    public void setData(List<GroupSelectedItem> groups) {
        // Swaps in the caller's list and rebinds everything, since row count and types can all
        // change.
        groupList = groups;
        notifyDataSetChanged();
    }

    @Override
    public boolean isStickyHeader(int position) {
        // Only the title row sticks; flat mode has none.
        return getItemViewType(position) == TITLE;
    }

    /**
     * Restricts ints to the category constants at compile time only, through source retention.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({OWNER, PARTNER, STAR})
    public @interface Category {

    }

    /**
     * viewPadding is shown only while the list is collapsed.
     */
    public static class TitleHolder extends RecyclerView.ViewHolder {
        TextView title;
        View arrow, viewPadding;

        public TitleHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            arrow = itemView.findViewById(R.id.arrow);
            viewPadding = itemView.findViewById(R.id.view_padding);
        }
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView name;
        TextView description;
        McCheckBox checkbox;
        View star;

        public ItemHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            name = itemView.findViewById(R.id.name);
            description = itemView.findViewById(R.id.description);
            checkbox = itemView.findViewById(R.id.checkbox);
            star = itemView.findViewById(R.id.img_star);
            // Group rows never use the description; toggle-on-click is disabled so the row's click
            // handler alone sets the checked state.
            description.setVisibility(View.GONE);
            checkbox.enableToggleOnClick(false);
        }
    }

    public static class EmptyHolder extends RecyclerView.ViewHolder {
        View viewPadding;

        public EmptyHolder(View itemView) {
            super(itemView);
            viewPadding = itemView.findViewById(R.id.view_padding);
            viewPadding.setVisibility(View.VISIBLE);
        }
    }

    /**
     * onTitleClickListener receives the group id and the collapse state being requested, not the
     * current one.
     */
    public interface OnItemClickListener {
        void onItemClick(GroupsAdapter adapter, ItemHolder holder, GroupSelectedItem item);

        void onItemCheckChange(ItemHolder itemHolder, GroupSelectedItem item, boolean check);

        void onTitleClickListener(GroupsAdapter adapter, int index, boolean collapse);
    }
}
