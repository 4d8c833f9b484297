/*
 * Shows a list of recent chats in a contact chooser: a sticky title row at adapter position 0 that
 * counts the chats, then one row per SelectedItem. Group rows, whose avatar key is a TeamInfo,
 * keep their checked state in a static map keyed by team id. In multiple-selection mode their
 * checkbox adds or removes all members through the OnItemClickListener and refuses to go past the
 * env's limit. User rows read and write selection through the IChooseActivity env. Every data
 * index is one behind its adapter position because of the title row, and setMultiple triggers a
 * payload-only rebind that animates checkboxes in or out.
 */
package com.drarezo.sinoocean.newchoose;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.contacts.choose.item.SessionSelectedItem;
import com.drarezo.contacts.choose.item.UserSelectedItem;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.McCheckBox;
import com.drarezo.widget.sticky.layoutmanager.StickyHeaders;
import com.branoro.glide.GlideUtil;
import com.branoro.model.OrganizationUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LatestChatsAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyHeaders {

    /**
     * View types: getItemViewType returns TITLE only for position 0 and ITEM for every other
     * position.
     */
    public static final int TITLE = 0;
    public static final int ITEM = 1;
    /**
     * Payload markers for partial rebinds; the partial bind casts only the first payload to
     * Integer, so any other payload object would fail the cast.
     */
    private final int VISIBLE_PAYLOAD = 0;
    private final int CHECK_PAYLOAD = 1;
    private List<SelectedItem> data;
    /**
     * Static, so all adapter instances share it, and each new adapter replaces it in its
     * constructor; a team id that is present means checked, and a missing id means unchecked.
     */
    private static HashMap<String, Boolean> hasChooseTeamInfo;//选中的群账号
    private IChooseActivity env;
    private LatestChatsAdapterNew.OnItemClickListener mOnItemClickListener;
    private boolean filterUser;

    public LatestChatsAdapterNew(IChooseActivity env) {
        hasChooseTeamInfo = new HashMap<>();
        this.data = new ArrayList<>();
        this.env = env;
    }

    public void setFilterUser(boolean filterUser) {
        this.filterUser = filterUser;
    }

    /**
     * Marks or unmarks a team by id and redraws the whole list so every group checkbox re-reads
     * the map; removing an id that is not present changes nothing.
     */
    public void setTeamCheck(TeamInfo item, boolean isChecked) {
        if (isChecked) {
            hasChooseTeamInfo.put(item.getTeam_id(), true);
        } else {
            hasChooseTeamInfo.remove(item
                    .getTeam_id());
        }
        notifyItemCheck();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TITLE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.p_contacts_recycle_item_selected_group_title, parent, false);
            return new TitleHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.p_contacts_recycle_item_contact_new, parent, false);
            return new ItemHolder(view);
        }

    }

    /**
     * With no payload this falls back to the full bind; otherwise only ItemHolder checkboxes
     * change. VISIBLE_PAYLOAD scales the box from 0 to 1 over 300 ms when showing it, or from 1 to
     * 0 when hiding it, and skips both when the box is already in the target state so repeat calls
     * replay nothing; CHECK_PAYLOAD sets visibility with no animation.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            int payload = (Integer) payloads.get(0);
            if (holder instanceof ItemHolder) {
                getItem(position);
                ItemHolder itemHolder = (ItemHolder) holder;
                if (payload == VISIBLE_PAYLOAD) {
                    if (env.isMultiple()) {
                        // 多选时放大显示勾选框
                        if (itemHolder.checkbox.getVisibility() != View.VISIBLE) {
                            itemHolder.checkbox.setVisibility(View.VISIBLE);
                            AnimatorSet set = new AnimatorSet();
                            ObjectAnimator scaleX = ObjectAnimator.ofFloat(itemHolder.checkbox, "scaleX", 0f, 1f);
                            ObjectAnimator scaleY = ObjectAnimator.ofFloat(itemHolder.checkbox, "scaleY", 0f, 1f);
                            set.setDuration(300);
                            set.setInterpolator(new AccelerateInterpolator());
                            set.play(scaleX).with(scaleY);
                            set.start();
                        }
                    } else if (itemHolder.checkbox.getVisibility() != View.INVISIBLE) {
                        // 单选时缩小隐藏勾选框
                        itemHolder.checkbox.setVisibility(View.INVISIBLE);
                        AnimatorSet set = new AnimatorSet();
                        ObjectAnimator scaleX = ObjectAnimator.ofFloat(itemHolder.checkbox, "scaleX", 1f, 0f);
                        ObjectAnimator scaleY = ObjectAnimator.ofFloat(itemHolder.checkbox, "scaleY", 1f, 0f);
                        set.setDuration(300);
                        set.setInterpolator(new AccelerateInterpolator());
                        set.play(scaleX).with(scaleY);
                        set.start();
                    }
                } else if (payload == CHECK_PAYLOAD) {
                    if (env.isMultiple()) {
                        itemHolder.checkbox.setVisibility(View.VISIBLE);
                    } else {
                        itemHolder.checkbox.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Full bind: the title shows data.size(), which excludes the title row itself. Item rows are
     * split into group rows and user rows, and the two kinds get different checkbox behaviour.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TitleHolder) {
            TitleHolder titleHolder = (TitleHolder) holder;
            titleHolder.title.setText(titleHolder.itemView.getContext().getString(R.string.p_contacts_latest_chats_format, data.size()));
        } else {
            ItemHolder itemHolder = (ItemHolder) holder;
            SelectedItem item = getItem(position);
            // By default a checkbox tap runs the row click, because the holder disables
            // auto-toggling; the group branch below replaces this listener in multiple-selection
            // mode.
            itemHolder.checkbox.setOnClickListener(v -> itemHolder.itemView.performClick());
            if (env.multipleSelection()) {
                itemHolder.chooseAll.setVisibility(View.VISIBLE);
            } else {
                itemHolder.chooseAll.setVisibility(View.GONE);
            }
            if (item.avatarKey() instanceof TeamInfo) {
                itemHolder.checkbox.setEnabled(true);
                itemHolder.itemView.setEnabled(true);
                GlideUtil.loadGroupHead(itemHolder.avatar, (TeamInfo) item.avatarKey());
                itemHolder.chooseAll.setVisibility(View.GONE);
                if (env.multipleSelection()) {
                    itemHolder.checkbox.setVisibility(View.VISIBLE);
                    // A group's checked state comes from the static map, not from env.
                    itemHolder.checkbox.setChecked(hasChooseTeamInfo.containsKey(((TeamInfo) item.avatarKey()).getTeam_id()));
                    itemHolder.checkbox.setOnClickListener(v -> {
                        if (hasChooseTeamInfo.containsKey(((TeamInfo) item.avatarKey()).getTeam_id())) {
                            // The listener runs while the team id is still in the map; the id is
                            // removed only afterwards.
                            mOnItemClickListener.onRemoveAllClick(itemHolder, item);
                            hasChooseTeamInfo.remove(((TeamInfo) item.avatarKey()).getTeam_id());
                        } else {
                            // Example: a group of 30 members, 75 already selected and a limit of
                            // 100 gives 105 > 100, so the tip shows and the box stays unchecked.
                            // With 20 members the total is 95, the check passes, onChooseAllClick
                            // runs, and only then is the id stored.
                            int chooseCount = ((TeamInfo) item.avatarKey()).getMember_num();
                            if (chooseCount + env.getSelectedCount() > env.maxSelectedCount()) {
                                env.showLimitTips();
                                hasChooseTeamInfo.remove(((TeamInfo) item.avatarKey()).getTeam_id());
                                itemHolder.checkbox.setChecked(false);
                                return;
                            } else {
                                mOnItemClickListener.onChooseAllClick(itemHolder, item);
                                hasChooseTeamInfo.put(((TeamInfo) item.avatarKey()).getTeam_id(), true);
                            }
                        }
                        // Re-reads the map after the listener has run, so the box shows whatever
                        // state the map ends in.
                        itemHolder.checkbox.setChecked(hasChooseTeamInfo.containsKey(((TeamInfo) item.avatarKey()).getTeam_id()));
                    });
                }
            } else {
                GlideUtil.createContactHead(itemHolder.avatar, item.avatarKey().toString(),item.appkey());
                itemHolder.chooseAll.setVisibility(View.GONE);
                itemHolder.checkbox.setVisibility(env.isMultiple() ? View.VISIBLE : View.INVISIBLE);
                // The tag may be null; the row and checkbox are then disabled. The selected check
                // wraps the user in a new UserSelectedItem, so env has to match an equal item
                // rather than the same instance.
                OrganizationUser user = (OrganizationUser) ((SessionSelectedItem) item).getTag();
                itemHolder.checkbox.setEnabled(user != null);
                itemHolder.itemView.setEnabled(user != null);
                UserSelectedItem userSelectedItem = new UserSelectedItem(user);
                itemHolder.checkbox.setChecked(env.isItemSelected(userSelectedItem));
            }
            itemHolder.name.setText(item.name());
            itemHolder.description.setVisibility(View.GONE);
            itemHolder.chooseAll.setOnClickListener(v -> mOnItemClickListener.onChooseAllClick(itemHolder, item));
            // In single-selection mode a user row returns the user at once. In multiple mode it
            // toggles the user and refuses additions past the limit, then asks the listener to
            // refresh the group choose state. Rows whose tag is not a user go to onClick.
            itemHolder.itemView.setOnClickListener(v -> {
                if (item instanceof SessionSelectedItem) {
                    Object tag = ((SessionSelectedItem) item).getTag();
                    if (tag instanceof OrganizationUser) {
                        OrganizationUser data = (OrganizationUser) tag;
                        UserSelectedItem userSelectedItem = new UserSelectedItem(data);
                        if (!env.isMultiple()) {
                            // 最近联系人单选, 直接返回数据
                            env.chooseAndReturnData(userSelectedItem);
                        } else {
                            if (env.isItemSelected(userSelectedItem)) {
                                itemHolder.checkbox.setChecked(false);
                                env.removeSelected(userSelectedItem);
                            } else {
                                // Example: 100 selected with a limit of 100 gives 101 > 100, so
                                // the tip shows and neither the box nor env changes.
                                if (env.getSelectedCount() + 1 > env.maxSelectedCount()) {
                                    env.showLimitTips();
                                    return;
                                }
                                itemHolder.checkbox.setChecked(true);
                                env.addSelected(userSelectedItem);
                            }
                            mOnItemClickListener.refreshTeamChooseState();
                        }
                    } else {
                        mOnItemClickListener.onClick(itemHolder, item);
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TITLE;
        }
        return ITEM;
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the title row, so an empty list still shows one title row.
        return data.size() + 1;
    }

    /**
     * Maps an adapter position to a data index; position 0 is the title and must not be passed,
     * because it maps to index -1.
     */
    public SelectedItem getItem(int position) {
        return data.get(position - 1);
    }

    /**
     * New rows start after the title and the existing rows. With 5 existing and 3 new items,
     * adapter positions 6 to 8 are inserted. Position 0 is refreshed so the title's count updates.
     */
    public void addData(List<SelectedItem> data) {
        int s = this.data.size();
        this.data.addAll(data);
        notifyItemRangeInserted(s + 1, data.size());
        notifyItemChanged(0);
    }

    public List<SelectedItem> getData() {
        return data;
    }

    /**
     * Ignores its argument and redraws every row.
     */
    public void notifyItemChange(SelectedItem item) {
        notifyDataSetChanged();
    }

    public void notifyItemCheck() {
        notifyDataSetChanged();
    }

    public void setOnCheckChangeListener(OnCheckChangeListener onCheckChangeListener) {
        this.mOnCheckChangeListener = onCheckChangeListener;
    }

    public void setOnItemClickListener(LatestChatsAdapterNew.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public boolean isStickyHeader(int position) {
        return getItemViewType(position) == TITLE;
    }

    /**
     * Sends VISIBLE_PAYLOAD to every position; the title row ignores it in the partial bind. Call
     * this after env's multiple flag has changed, because the bind reads env.isMultiple() to
     * decide whether to show or hide.
     */
    public void setMultiple() {
        notifyItemRangeChanged(0, getItemCount(), VISIBLE_PAYLOAD);
    }

    /**
     * Auto-toggling is off, so the checkbox changes only through setChecked calls in the click
     * handlers.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView description;
        McCheckBox checkbox;
        ImageView avatar;
        TextView chooseAll;

        public ItemHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            name = itemView.findViewById(R.id.name);
            description = itemView.findViewById(R.id.description);
            checkbox = itemView.findViewById(R.id.checkbox);
            chooseAll = itemView.findViewById(R.id.chooseAll);
            checkbox.enableToggleOnClick(false);
        }
    }

    /**
     * Hides the arrow and gives the row a white background; the title has no click handling.
     */
    public static class TitleHolder extends RecyclerView.ViewHolder {
        public TextView title;
        View arrow;

        public TitleHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            arrow = itemView.findViewById(R.id.arrow);
            arrow.setVisibility(View.GONE);
            itemView.setBackgroundColor(Color.WHITE);
        }
    }

    private OnCheckChangeListener mOnCheckChangeListener;

    public interface OnCheckChangeListener {
        void onCheckChange(ItemHolder holder, List<SelectedItem> products, SelectedItem selectedItem, boolean isChecked);
    }

    /**
     * The group branch calls onChooseAllClick and onRemoveAllClick, user toggles call
     * refreshTeamChooseState, and non-user rows call onClick. These calls have no null check, so a
     * listener must be set before any row is tapped.
     */
    public interface OnItemClickListener {
        void onClick(ItemHolder holder, SelectedItem item);

        void onChooseAllClick(ItemHolder holder, SelectedItem item);

        void onRemoveAllClick(ItemHolder holder, SelectedItem item);
        void refreshTeamChooseState();
    }

}
