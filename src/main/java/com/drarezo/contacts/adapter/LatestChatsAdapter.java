/*
 * Lists recent chat sessions under a single sticky title row that shows their count, for picking
 * chats one at a time or in multi-select mode. The title always sits at position 0, and each item
 * sits one position later than its index in data; getItem, addData and notifyItemChange all apply
 * that shift. Full binds set avatar, star, subtitle and click handling from each item, reading
 * multi-select state live from env. Integer payloads then let setMultiple animate checkboxes in or
 * out, and let notifyItemCheck or notifyItemChange refresh check state without rebinding rows.
 */
package com.drarezo.contacts.adapter;

import static com.branoro.utils.OrgUtils.DisplayField.DepartmentName;
import static com.branoro.utils.OrgUtils.DisplayField.PositionName;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.contacts.choose.ChooseEnv;
import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.contacts.choose.item.SessionSelectedItem;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.mobile.sdk.R;
import com.drarezo.session.bean.GroupMarkHelper;
import com.drarezo.widget.McCheckBox;
import com.drarezo.widget.sticky.layoutmanager.StickyHeaders;
import com.branoro.glide.GlideUtil;
import com.branoro.model.OrganizationUser;
import com.branoro.utils.OrgUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class LatestChatsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyHeaders {
    public static final int TITLE = 0;
    public static final int ITEM = 1;
    /**
     * Payload codes; only the first payload in a batch is read, and title rows ignore them.
     */
    private static final int CHECK_PAYLOAD = 1;
    private static final int VISIBLE_PAYLOAD = 0;
    private ChooseEnv env;
    /**
     * Starts empty and only grows through addData, which copies the given items into this list.
     */
    private List<SelectedItem> data = new ArrayList<>();
    private boolean filterUser;
    private OnItemClickListener mOnItemClickListener;
    private OnCheckChangeListener mOnCheckChangeListener;

    public void setFilterUser(boolean filterUser) {
        this.filterUser = filterUser;
    }

    public LatestChatsAdapter(ChooseEnv env) {
        this.env = env;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TITLE) {
            return new TitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.p_contacts_recycle_item_selected_group_title, parent, false));
        }
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.p_contacts_recycle_item_contact, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            int payload = (int) payloads.get(0);
            if (holder instanceof ItemHolder) {
                SelectedItem item = getItem(position);
                ItemHolder itemHolder = (ItemHolder) holder;
                // VISIBLE_PAYLOAD comes from setMultiple: the checkbox scales in or out over 300
                // ms to match env.isMultiple(). The visibility test skips rows already in the
                // target state, so the animation does not replay.
                if (payload == VISIBLE_PAYLOAD) {
                    if (env.isMultiple()) {
                        if (itemHolder.checkbox.getVisibility() != View.VISIBLE) {
                            itemHolder.checkbox.setVisibility(View.VISIBLE);
                            AnimatorSet set = new AnimatorSet();
                            ObjectAnimator a1 = ObjectAnimator.ofFloat(itemHolder.checkbox, "scaleX", 0, 1);
                            ObjectAnimator a2 = ObjectAnimator.ofFloat(itemHolder.checkbox, "scaleY", 0, 1);
                            set.setDuration(300);
                            set.setInterpolator(new AccelerateInterpolator());
                            set.play(a1).with(a2);
                            set.start();
                        }
                    } else if (itemHolder.checkbox.getVisibility() != View.INVISIBLE) {
                        AnimatorSet set = new AnimatorSet();
                        set.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                itemHolder.checkbox.setScaleX(1);
                                itemHolder.checkbox.setScaleY(1);
                                if (!env.isMultiple()) {
                                    itemHolder.checkbox.setVisibility(View.INVISIBLE);
                                }
                            }
                        });
                        ObjectAnimator a1 = ObjectAnimator.ofFloat(itemHolder.checkbox, "scaleX", 1, 0);
                        ObjectAnimator a2 = ObjectAnimator.ofFloat(itemHolder.checkbox, "scaleY", 1, 0);
                        set.setDuration(300);
                        set.setInterpolator(new AccelerateInterpolator());
                        set.play(a1).with(a2);
                        set.start();
                    }
                } else if (payload == CHECK_PAYLOAD) {
                    if (env.isMultiple()) {
                        itemHolder.checkbox.setVisibility(View.VISIBLE);
                        env.setCheckBoxCanChooseOwn(itemHolder.checkbox, item);
                    } else {
                        itemHolder.checkbox.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TitleHolder) {
            TitleHolder titleHolder = (TitleHolder) holder;
            // The count shown is data.size(), so addData also has to refresh position 0.
            titleHolder.title.setText(titleHolder.itemView.getContext().getString(R.string.p_contacts_latest_chats_format, data.size()));
        } else {
            ItemHolder itemHolder = (ItemHolder) holder;
            // Items must be SessionSelectedItem instances, as this cast requires.
            SessionSelectedItem item = (SessionSelectedItem) getItem(position);
            itemHolder.name.setText(item.name());
            // A TeamInfo avatar key marks a group chat: the star comes from the team's Boolean
            // tag, the row gets the group avatar and mark, and the subtitle is hidden.
            if (item.avatarKey() instanceof TeamInfo) {
                TeamInfo group = (TeamInfo) item.avatarKey();
                boolean isCollect = group.getTag() != null && (boolean) group.getTag();
                itemHolder.star.setVisibility(isCollect ? View.VISIBLE : View.GONE);
                GlideUtil.loadGroupHead(itemHolder.avatar, (TeamInfo) item.avatarKey());
                GroupMarkHelper.mark(itemHolder.itemView.getContext(), group.getTeam_id(), itemHolder.name);
                itemHolder.description.setVisibility(View.GONE);
            } else {
                // Otherwise the row is a person chat. The item's tag is read as an
                // OrganizationUser, which may be null, and the star shows only when that user's
                // tag is Boolean true.
                OrganizationUser user = (OrganizationUser) item.getTag();
                boolean isCollect = user != null && user.getTag() != null && (boolean) user.getTag();
                itemHolder.star.setVisibility(isCollect ? View.VISIBLE : View.GONE);
                GlideUtil.createContactHead(itemHolder.avatar, item.avatarKey().toString(), item.appkey());

                GroupMarkHelper.mark(itemHolder.itemView.getContext(), null, itemHolder.name);
                // The subtitle shows the user's department and position name.
                OrgUtils.setShowSubtitle(itemHolder.description, user, DepartmentName, PositionName);
            }
            if (env.isMultiple()) {
                itemHolder.checkbox.setVisibility(View.VISIBLE);
                env.setCheckBoxCanChooseOwn(itemHolder.checkbox, item);
            } else {
                itemHolder.checkbox.setVisibility(View.GONE);
            }
            // Under filterUser, non-user items show an arrow instead of a checkbox, and their
            // clicks go to onClick rather than to selection.
            itemHolder.checkbox.setImageResource(filterUser && !item.isUser() ? R.drawable.mc_ic_right_arrow_new : R.drawable.mc_ui_selector_checkbox);
            // The checkbox does not toggle by itself (see ItemHolder), so its taps run the row's
            // handler.
            itemHolder.checkbox.setOnClickListener(v -> itemHolder.itemView.performClick());
            itemHolder.itemView.setOnClickListener(v -> {
                // env.checkSelected must accept the item first. The box then shows the opposite of
                // its membership in env's selected set, and the listener receives that set and the
                // new state; the adapter does not edit the set itself.
                if (env.isMultiple() && (!filterUser || item.isUser())) {
                    if (env.checkSelected(item)) {
                        boolean exists = env.getSelectedItemSet().contains(item);
                        if (exists) {
                            itemHolder.checkbox.setChecked(false);
                        } else {
                            itemHolder.checkbox.setChecked(true);
                        }
                        if (mOnCheckChangeListener != null) {
                            mOnCheckChangeListener.onCheckChange(itemHolder, env.getSelectedItemSet(), item, !exists);
                        }
                    }
                } else {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(itemHolder, item);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Always at least 1, because the title row is shown even with no chats.
        return data.size() + 1;
    }

    /**
     * Position must be 1 or more; position 1 maps to data index 0.
     */
    public SelectedItem getItem(int position) {
        return data.get(position - 1);
    }

    /**
     * Appends after the current rows: with 5 items and 3 new, positions 6 to 8 are inserted, then
     * the title is rebound for the new count.
     */
    public void addData(List<SelectedItem> items) {
        int offset = this.data.size();
        data.addAll(items);
        notifyItemRangeInserted(offset + 1, items.size());
        notifyItemChanged(0);
    }


    /**
     * No-op when the item is not in data; otherwise refreshes its check state at index plus one.
     */
    public void notifyItemChange(SelectedItem item) {
        int index = data.indexOf(item);
        if (index > -1) {
            notifyItemChanged(index + 1, CHECK_PAYLOAD);
        }
    }

    /**
     * Sends CHECK_PAYLOAD to every row, including the title, which ignores it.
     */
    public void notifyItemCheck() {
        notifyItemRangeChanged(0, getItemCount(), CHECK_PAYLOAD);
    }

    public void setOnCheckChangeListener(OnCheckChangeListener onCheckChangeListener) {
        this.mOnCheckChangeListener = onCheckChangeListener;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public boolean isStickyHeader(int position) {
        return getItemViewType(position) == TITLE;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        if (position == 0) {
            viewType = TITLE;
        } else {
            viewType = ITEM;
        }
        return viewType;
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

            // Hidden until a bind decides visibility; toggle-on-click is disabled so only the row
            // handler changes the checked state.
            checkbox.setVisibility(View.GONE);
            checkbox.enableToggleOnClick(false);
        }
    }

    public static class TitleHolder extends RecyclerView.ViewHolder {
        public TextView title;
        View arrow;

        public TitleHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            arrow = itemView.findViewById(R.id.arrow);
            // This list has no collapse, so the title's arrow is always hidden.
            arrow.setVisibility(View.GONE);
        }
    }

    public interface OnItemClickListener {
        void onClick(ItemHolder holder, SelectedItem item);
    }

    /**
     * changedItems is env's whole selected set at click time, not only the changed item.
     */
    public interface OnCheckChangeListener {
        void onCheckChange(ItemHolder holder, Set<SelectedItem> changedItems, SelectedItem item, boolean check);
    }

    /**
     * Takes no argument, so env's multi-select flag must be changed before calling; each row's
     * VISIBLE_PAYLOAD bind reads env.isMultiple() to pick the animation direction.
     */
    public void setMultiple() {
        notifyItemRangeChanged(0, getItemCount(), VISIBLE_PAYLOAD);
    }
}
