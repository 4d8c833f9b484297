/*
 * Shows contacts in a RecyclerView in one of two modes. In grouped mode (second constructor) row 0
 * is a title row and the group's members follow it. In flat mode (first constructor) there are
 * only member rows. Selection state is kept by the IChooseActivity env, so checkboxes are always
 * re-read from env when bound. Integer payloads let mode, check or arrow changes redraw one view
 * instead of the whole row. Outside callers drive the adapter through setCollapse, setMultiple,
 * notifyItemChange and setData.
 */
package com.drarezo.sinoocean.newchoose;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.contacts.choose.item.UserSelectedItem;
import com.drarezo.mobile.sdk.R;
import com.drarezo.util.RotateUtil;
import com.drarezo.widget.McCheckBox;
import com.drarezo.widget.sticky.layoutmanager.StickyHeaders;
import com.branoro.glide.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class SpecialContactsAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyHeaders {

    /**
     * Payload codes sent through notifyItem* calls and read back by the payload-based bind. They
     * must stay distinct from each other.
     */
    private final int MULTIPLE_PAYLOAD = 1;
    private final int CHECK_PAYLOAD = 2;
    private final int COLLAPSE_PAYLOAD = 3;
    //视图类型
    private final int TITLE = 0;
    private final int ITEM = 1;
    //是否多选模式
    private boolean isMultiple;
    //数据集合
    private List<UserSelectedItem> data = new ArrayList<>();
    //接口
    private OnItemClickListener mOnItemClickListener;
    /**
     * Owns the selected set, the selection limit and the result callbacks. isMultiple is false
     * when env is null.
     */
    private IChooseActivity env;
    //分组名
    private String groupName;
    //是否需要分组
    private boolean groupBy;
    //是否收起
    private boolean collapse;

    /**
     * Flat mode for search results. The list starts empty until setData supplies items.
     */
    public SpecialContactsAdapterNew(IChooseActivity env) {
        this.env = env;
        this.isMultiple = env != null && env.isMultiple();
        this.groupBy = false;
    }

    /**
     * Grouped mode. The list passed in is kept as-is, not copied, so getContactList hands back
     * this same instance.
     */
    public SpecialContactsAdapterNew(String groupName, List<UserSelectedItem> data, final IChooseActivity env) {
        this.groupName = groupName;
        this.data = data;
        this.env = env;
        this.isMultiple = env != null && env.isMultiple();
        this.groupBy = true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // The literal 0 here is the TITLE view type, so TITLE must stay 0.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.p_contacts_recycle_item_selected_group_title_new, parent, false);
            holder = new TitleHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.p_contacts_recycle_item_contact, parent, false);
            holder = new ItemHolder(view);
        }
        return holder;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position, @NonNull List<Object> payloads) {
        // With no payload the full bind runs. Otherwise only the first payload is applied.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Payloads come only from this adapter's own notify calls, which always pass an int
            // code, so the cast holds.
            int payload = (int) payloads.get(0);
            if (holder instanceof ItemHolder) {
                ItemHolder itemHolder = (ItemHolder) holder;
                if (payload == MULTIPLE_PAYLOAD) {
                    itemHolder.checkbox.setVisibility(isMultiple ? View.VISIBLE : View.GONE);
                } else if (payload == CHECK_PAYLOAD) {
                    UserSelectedItem item = getItem(position);
                    // Re-reads membership in env's selected set, so the checkbox follows changes
                    // made elsewhere.
                    itemHolder.checkbox.setChecked(env.getSelectedItemSet().contains(item));
                }
            } else if (holder instanceof TitleHolder) {
                if (payload == COLLAPSE_PAYLOAD) {
                    TitleHolder titleHolder = (TitleHolder) holder;
                    // 180 degrees when collapsed and 0 when expanded. These match the end angles
                    // of the animation started by the title click.
                    titleHolder.arrow.setRotation(collapse ? 180 : 0);
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TitleHolder) {
            final TitleHolder titleHolder = (TitleHolder) holder;
            titleHolder.title.setText(groupName);
            // The group name followed by the formatted member count, using data.size(). For
            // example, 4 members passes 4 to the string resource.
            titleHolder.title.append(titleHolder.title.getContext().getString(R.string.p_contacts_group_member_num, data.size()));

            //判断当前是不是选中的
            List<SelectedItem> list = new ArrayList<>(data);

            // The members are copied as SelectedItem for env's list calls. The box is ticked only
            // when env reports the whole group as selected.
            titleHolder.checkBox.setChecked(env.isListSelected(list));
            if (env.multipleSelection()) {
                titleHolder.checkBox.setVisibility(View.VISIBLE);
            } else {
                titleHolder.checkBox.setVisibility(View.GONE);
            }
            // Reads the checkbox state after the click. Unchecked removes every member; checked
            // adds the whole group subject to the limit.
            titleHolder.checkBox.setOnClickListener(v -> {
                if (!titleHolder.checkBox.isChecked()) { //从已选删除
                    for (SelectedItem selectedItem : list) {
                        env.removeSelected(selectedItem);
                    }
                } else { //添加到已选
                    // Counts only members not yet selected, so ones already chosen don't count
                    // twice. Example: 3 selected, max 5, group of 4 with 1 already chosen gives
                    // size 3, and 3 + 3 = 6 > 5, so the box is unticked and the tips show.
                    int size = 0;
                    for (SelectedItem selectedItem : list) {
                        if (!env.isItemSelected(selectedItem)) {
                            size++;
                        }
                    }
                    if (size + env.getSelectedCount() > env.maxSelectedCount()) {
                        titleHolder.checkBox.setChecked(false);
                        env.showLimitTips();
                        return;
                    }
                    env.addSelectedList(list);
                }
                // A full refresh lets every member checkbox and the title re-read env.
                notifyDataSetChanged();
            });
            titleHolder.itemView.setOnClickListener(v -> {
                // Plays a 200 ms arrow animation. After 200 ms the payload rebind on row 0 fixes
                // the final angle. The listener gets the requested state, !collapse, and actually
                // applying it is left to the listener.
                if (collapse) {
                    RotateUtil.rotate(titleHolder.arrow, 180, 0, 200);
                } else {
                    RotateUtil.rotate(titleHolder.arrow, 0, 180, 200);
                }
                v.postDelayed(() -> notifyItemChanged(0, COLLAPSE_PAYLOAD), 200);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onTitleClickListener(this, !collapse);
                }
            });
        } else {
            final UserSelectedItem item = getItem(position);
            final ItemHolder itemHolder = (ItemHolder) holder;
            GlideUtil.createContactHead(itemHolder.avatar, item.avatarKey().toString(), item.appkey());
            itemHolder.name.setText(item.name());
            itemHolder.description.setText(item.getUser().getPositionname());
            itemHolder.checkbox.setVisibility(isMultiple ? View.VISIBLE : View.GONE);
            // A click on the checkbox is routed to the row click, so one handler controls
            // selection. ItemHolder turns off the checkbox's own toggling.
            itemHolder.checkbox.setEnabled(true);
            itemHolder.checkbox.setChecked(env.isItemSelected(item));
            itemHolder.checkbox.setOnClickListener(v -> itemHolder.itemView.performClick());
            itemHolder.itemView.setOnClickListener(v -> {
                if (isMultiple) {
                    // env may veto the selection of this item, in which case nothing changes.
                    if (!env.checkSelected(item)) {
                        return;
                    }
                    boolean selected = env.getSelectedItemSet().contains(item);
                    if (selected) {
                        itemHolder.checkbox.setChecked(false);
                    } else {
                        // The limit is checked only when adding. Example: max 10 with 10 already
                        // selected gives 11 > 10, so the tips show and the box stays unchecked.
                        if (env.getSelectedCount() + 1 > env.maxSelectedCount()) {
                            env.showLimitTips();
                            return;
                        }
                        itemHolder.checkbox.setChecked(true);
                    }
                    // Only the checkbox is changed here. The listener is what adds to or removes
                    // from env, so without a listener env keeps its old state.
                    notifyDataSetChanged();
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onCheckChangeListener(itemHolder, item, !selected);
                    }
                } else {
                    // In single mode a tap returns the item at once instead of toggling it.
                    env.chooseAndReturnData(item);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Grouped count is the title plus the members, or only the title when collapsed. For
        // example, 4 members gives 5, or 1 when collapsed.
        if (groupBy)
            return collapse ? 1 : data.size() + 1;
        else
            return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (groupBy && position == 0) {
            return TITLE;
        } else {
            return ITEM;
        }
    }

    /**
     * In grouped mode the position is shifted by one to skip the title. Position 0 is never a
     * member there.
     */
    public UserSelectedItem getItem(int position) {
        if (groupBy) {
            return data.get(position - 1);
        } else {
            return data.get(position);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setCollapse(boolean collapse) {
        // Does nothing in flat mode or when the state is unchanged. The members occupy positions 1
        // through data.size(), so that range is removed or inserted to animate the change.
        if (groupBy && this.collapse != collapse) {
            this.collapse = collapse;
            if (collapse) {
                notifyItemRangeRemoved(1, data.size());
            } else {
                notifyItemRangeInserted(1, data.size());
            }
        }
    }

    public void setMultiple(boolean multiple) {
        // Ignored with no env. Otherwise every shown row gets the MULTIPLE payload,
        // which title rows ignore, so only checkbox visibility changes.
        if (env == null) return;
        if (isMultiple != multiple) {
            isMultiple = multiple;
            notifyItemRangeChanged(0, getItemCount(), MULTIPLE_PAYLOAD);
        }
    }

    /**
     * Uses indexOf, which relies on equals, to find the item. It returns true only if the item's
     * row is shown here, shifting by one past the title in grouped mode. The fragment asks every
     * adapter, so a contact in several groups is refreshed in each.
     */
    public boolean notifyItemChange(SelectedItem item) {
        if (groupBy) {
            if (collapse) return false;
            int index = data.indexOf(item);
            if (index > -1) {
                notifyItemChanged(index + 1, CHECK_PAYLOAD);
                return true;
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
     * Returns the live backing list. The fragment's search reads it from a background thread.
     */
    public List<UserSelectedItem> getContactList() {
        return data;
    }

    /**
     * Replaces the list and redraws everything. The search results arrive through this method.
     */
    public void setData(List<UserSelectedItem> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * The StickyHeaders layout manager pins title rows, that is grouped position 0, to the top
     * while members scroll.
     */
    @Override
    public boolean isStickyHeader(int position) {
        return getItemViewType(position) == TITLE;
    }

    /**
     * Holds a member row. The checkbox's own toggle-on-click is off, so only the row click handler
     * changes its state.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView avatar;
        TextView description;
        McCheckBox checkbox;

        public ItemHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            name = itemView.findViewById(R.id.name);
            description = itemView.findViewById(R.id.description);
            checkbox = itemView.findViewById(R.id.checkbox);
            checkbox.enableToggleOnClick(false);
        }
    }

    /**
     * Holds the group title row: text, collapse arrow and select-all checkbox.
     */
    public static class TitleHolder extends RecyclerView.ViewHolder {
        TextView title;
        View arrow;
        McCheckBox checkBox;

        public TitleHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            arrow = itemView.findViewById(R.id.arrow);
            checkBox = itemView.findViewById(R.id.checkbox);
        }
    }
    /**
     * onCheckChangeListener receives the new checked state. onTitleClickListener receives the
     * requested collapse state, and the fragment applies it by calling setCollapse.
     */
    public interface OnItemClickListener {
        void onItemClick(ItemHolder holder, SelectedItem selectedItem);

        void onCheckChangeListener(ItemHolder holder, SelectedItem selectedItem, boolean isChecked);

        void onTitleClickListener(SpecialContactsAdapterNew adapter, boolean isCollapse);
    }
}
