/*
 * Drives a RecyclerView list of group members. The list has a search row at position 0, an
 * optional "select all" row at position 1, and then one swipeable row per member. Selection state
 * lives in the IChooseActivity env and not in the adapter, so rows read from it when bound and
 * write to it when clicked. Partial rebinds use integer payloads so that only checkboxes or swipe
 * flags refresh. Sticky headers and section indexing both group members by the upper-cased first
 * character of sortId().
 */
package com.drarezo.sinoocean.newchoose;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.jakewharton.rxbinding2.view.RxView;
import com.drarezo.contacts.choose.item.MemberSelectedItem;
import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.McButton;
import com.drarezo.widget.McCheckBox;
import com.drarezo.widget.McSearchView;
import com.drarezo.widget.sticky.decoration.StickyRecyclerHeadersAdapter;
import com.branoro.glide.GlideUtil;
import com.branoro.utils.OrgUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

public class GroupMemberAdapterNew extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<GroupMemberAdapterNew.TitleViewHolder>, SectionIndexer {

    /**
     * View types returned by getItemViewType; onCreateViewHolder treats any value other than
     * TYPE_SEARCH and TYPE_SELECT_ALL as a member row.
     */
    private final int TYPE_SEARCH = 0;
    private final int TYPE_ITEM = 1;
    private final int TYPE_SELECT_ALL = 2;
    /**
     * Payload codes passed to notifyItemChanged or notifyItemRangeChanged; the payload form of
     * onBindViewHolder reads only the first payload and casts it to int.
     */
    private final int MULTIPLE_PAYLOAD = 1;
    private final int CHECK_PAYLOAD = 2;
    private final int CANCEL_SELECTED_ALL_PAYLOAD = 3;

    /**
     * Role string of the viewer, compared lexicographically with each member's role to decide
     * whether that member's row may swipe; defaults to "3" in the no-argument constructor.
     */
    private String role;
    private Listener mListener;
    private List<MemberSelectedItem> data;
    /**
     * Set through setEnableSwipe; member rows can swipe only while this is true.
     */
    private boolean enableSwipe;

    public static class SearchViewHolder extends RecyclerView.ViewHolder {

        McSearchView searchView;

        public SearchViewHolder(View itemView) {
            super(itemView);
            this.searchView = (McSearchView) itemView;
        }
    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public TitleViewHolder(View itemView) {
            super(itemView);
            this.title = (TextView) itemView;
        }
    }

    public static class SelectAllHolder extends RecyclerView.ViewHolder {
        TextView title;
        McCheckBox checkbox;

        public SelectAllHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            checkbox = itemView.findViewById(R.id.checkbox);
            // Clicks on the box are forwarded to the row in onBindViewHolder, so the row's click
            // handler decides the state instead of the box toggling itself.
            checkbox.enableToggleOnClick(false);
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView setAdminBtn;
        TextView deleteMemberBtn;
        LinearLayout bottomView;
        ImageView avatar;
        TextView name;
        TextView description;
        McButton label;
        McCheckBox checkbox;
        ConstraintLayout surfaceView;
        SwipeLayout swipe;

        public ItemViewHolder(View view) {
            super(view);
            setAdminBtn = view.findViewById(R.id.set_admin_btn);
            deleteMemberBtn = view.findViewById(R.id.delete_member_btn);
            bottomView = view.findViewById(R.id.bottom_view);
            avatar = view.findViewById(R.id.avatar);
            name = view.findViewById(R.id.name);
            description = view.findViewById(R.id.description);
            label = view.findViewById(R.id.label);
            checkbox = view.findViewById(R.id.checkbox);
            surfaceView = view.findViewById(R.id.surface_view);
            swipe = view.findViewById(R.id.swipe);

            // Same forwarding as the select-all box: a click on the checkbox is redirected to
            // surfaceView.
            checkbox.enableToggleOnClick(false);
        }

        /**
         * The owner and admin labels differ only in colours and text; the background is also set
         * as the selected background, so the label looks the same in both states.
         */
        public void showOwnerLabel() {
            label.setTextColor(ContextCompat.getColor(label.getContext(), R.color.Y06));
            label.setBackgroundColor(ContextCompat.getColor(label.getContext(), R.color.Y01));
            label.setSelectedBackgroundColor(ContextCompat.getColor(label.getContext(), R.color.Y01));
            label.setText(R.string.p_contacts_group_owner);
            label.setVisibility(View.VISIBLE);
        }

        public void showAdminLabel() {
            label.setTextColor(ContextCompat.getColor(label.getContext(), R.color.G06));
            label.setBackgroundColor(ContextCompat.getColor(label.getContext(), R.color.G01));
            label.setSelectedBackgroundColor(ContextCompat.getColor(label.getContext(), R.color.G01));
            label.setText(R.string.p_contacts_group_admin);
            label.setVisibility(View.VISIBLE);
        }

        public void hideLabel() {
            label.setVisibility(View.GONE);
        }

    }

    /**
     * Text restored into the search box each time the search row is bound; null or empty leaves
     * the box as it is.
     */
    private String keyword;

    /**
     * May be null when the no-argument constructor is used; several paths check for null, but
     * supportSelectAllGroupMember and the select-all binding call it directly.
     */
    private IChooseActivity env;

    public GroupMemberAdapterNew() {
        role = "3";
    }

    public GroupMemberAdapterNew(IChooseActivity env) {
        this();
        this.env = env;
    }

    @Override
    public TitleViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.p_contacts_recycle_item_group_member_title, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(TitleViewHolder viewholder, int position) {
        // Shows the first character of sortId() as stored, without upper-casing it; getHeaderId
        // upper-cases it when grouping.
        viewholder.title.setText(String.valueOf(getItem(position).sortId().charAt(0)));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SEARCH) {
            return new SearchViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.p_contacts_recycle_header_search, parent, false));
        } else if (viewType == TYPE_SELECT_ALL) {
            return new SelectAllHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.p_contacts_recycle_group_member_select_all, parent, false));
        } else {
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.p_contacts_recycle_item_group_member, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full rebind. Otherwise only the first payload is acted on,
        // and each holder type handles only the codes it knows.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            int type = (int) payloads.get(0);
            if (holder instanceof SelectAllHolder) {
                SelectAllHolder selectAllHolder = (SelectAllHolder) holder;
                if (CANCEL_SELECTED_ALL_PAYLOAD == type) {
                    // Copies the member list into a List<SelectedItem> so env.isListSelected can
                    // report whether every member is already selected.
                    List<SelectedItem> selectedItems = new ArrayList<>(data);
                    selectAllHolder.checkbox.setChecked(env.isListSelected(selectedItems));
                }
            } else if (holder instanceof ItemViewHolder) {
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                if (type == MULTIPLE_PAYLOAD) {
                    // The checkbox visibility is set before the swipe flag because the swipe
                    // expression reads that visibility.
                    itemViewHolder.checkbox.setVisibility(env != null && env.isMultiple() ? View.VISIBLE : View.GONE);
                    itemViewHolder.swipe.setSwipeEnabled(enableSwipe && (env == null || !env.isMultiple()) && role.compareTo(getItem(position).getMember().getRole()) < 0 && !(itemViewHolder.checkbox.getVisibility() == View.VISIBLE));
                } else if (type == CHECK_PAYLOAD) {
                    itemViewHolder.checkbox.setChecked(env != null && env.getSelectedItemSet().contains(getItem(position)));
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearchViewHolder) {
            SearchViewHolder searchHolder = (SearchViewHolder) holder;
            // The search row does not take typing here; a tap (taps within 100 ms after the first
            // are dropped) opens V5SearchActivityNew instead.
            searchHolder.searchView.setInputEnable(false);

            RxView.clicks(searchHolder.searchView)
                    .throttleFirst(100, TimeUnit.MILLISECONDS)
                    .subscribe(o -> new V5SearchActivityNew.IntentBuilder(searchHolder.searchView.getContext()).type(3).start());
            if (!TextUtils.isEmpty(keyword)) {
                searchHolder.searchView.getEditText().setText(keyword);
                searchHolder.searchView.getEditText().setSelection(keyword.length());
            }
            // The watcher is removed before it is added, so a recycled search row keeps exactly
            // one watcher instead of gaining another on each bind.
            searchHolder.searchView.getEditText().removeTextChangedListener(searchTextWatch);
            searchHolder.searchView.getEditText().addTextChangedListener(searchTextWatch);

            // Consumes the search key only when the box has text, and then hands it to mListener;
            // otherwise it returns false so the default handling runs.
            searchHolder.searchView.getEditText().setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (v.getText().length() > 0) {
                        if (mListener != null) {
                            mListener.onSearchAction(v);
                        }
                        return true;
                    }
                }
                return false;
            });
        } else if (holder instanceof SelectAllHolder) {
            SelectAllHolder selectAllHolder = (SelectAllHolder) holder;
            // The row is created only when multipleSelection() is true (see getItemViewType); this
            // visibility check repeats that rule at bind time.
            if (env.multipleSelection()) {
                selectAllHolder.itemView.setVisibility(View.VISIBLE);
            } else {
                selectAllHolder.itemView.setVisibility(View.GONE);
            }
            selectAllHolder.checkbox.setOnClickListener(v -> selectAllHolder.itemView.performClick());
            List<SelectedItem> selectedItems = new ArrayList<>(data);
            selectAllHolder.checkbox.setChecked(env.isListSelected(selectedItems));
            // Unchecked means "select all". It counts how many members are not yet selected and
            // refuses when that would pass the limit: 3 unselected + 8 selected = 11 > max 10
            // shows the limit tips and adds nothing. Checked means "clear", which calls
            // env.clearSelected() and empties the whole selection.
            selectAllHolder.itemView.setOnClickListener(v -> {
                if (null != mListener) {
                    if (!selectAllHolder.checkbox.isChecked()) {
                        int selectCount = 0;
                        for (SelectedItem item : selectedItems) {
                            if (!env.isItemSelected(item)) selectCount++;
                        }

                        if (selectCount + env.getSelectedCount() > env.maxSelectedCount()) {
                            env.showLimitTips();
                            return;
                        }

                        env.addSelectedList(selectedItems);
                    } else {
                        env.clearSelected();
                    }
                }
            });
        } else {
            ItemViewHolder vh = (ItemViewHolder) holder;
            MemberSelectedItem item = getItem(position);
            vh.name.setText(item.name());
            GlideUtil.createContactHead(vh.avatar, item.avatarKey(), item.appkey());
            if (item.getMember().isOwner()) {
                vh.showOwnerLabel();
            } else if (item.getMember().isManager()) {
                vh.showAdminLabel();
            } else {
                vh.hideLabel();
            }
            if (item.getUser() != null) {
                OrgUtils.setShowSubtitle(vh.description, item.getUser(), OrgUtils.DisplayField.PositionName);
                vh.description.setVisibility(View.VISIBLE);
            } else {
                vh.description.setVisibility(View.GONE);
            }
            // In single mode a row can swipe only when swipe is enabled and role sorts before the
            // member's role, e.g. "1".compareTo("3") < 0, so a role "1" viewer may swipe a role
            // "3" member; equal roles cannot swipe.
            vh.swipe.setSwipeEnabled(enableSwipe && (env == null || !env.isMultiple()) && role.compareTo(getItem(position).getMember().getRole()) < 0);
            vh.checkbox.setOnClickListener(v -> vh.surfaceView.performClick());
            if (env != null && env.isMultiple()) {
                vh.checkbox.setVisibility(View.VISIBLE);
                vh.checkbox.setChecked(env.isItemSelected(item));
            } else {
                vh.checkbox.setVisibility(View.GONE);
            }
            // Members without a user object are shown but cannot be checked or clicked.
            vh.checkbox.setEnabled(item.getUser() != null);
            vh.surfaceView.setEnabled(item.getUser() != null);
            // In multiple mode a click toggles the item through env, but only when
            // env.checkSelected allows it. Adding is blocked once selected + 1 would pass the
            // maximum. After a toggle the listener is told and the select-all row is refreshed.
            // With env present but not multiple, the item is returned right away; with no env, the
            // click goes to the listener.
            vh.surfaceView.setOnClickListener(v -> {
                if (mListener != null) {
                    if (env != null && env.isMultiple()) {
                        if (env.checkSelected(item)) {
                            if (env.isItemSelected(item)) {
                                env.removeSelected(item);
                                vh.checkbox.setChecked(false);
                            } else {
                                if (env.getSelectedCount() + 1 > env.maxSelectedCount()) {
                                    env.showLimitTips();
                                    return;
                                }
                                env.addSelected(item);
                                vh.checkbox.setChecked(true);
                            }
                            mListener.onItemCheckChange(vh, item, vh.checkbox.isChecked());
                            notifyCheckSelectedAll();
                        }
                    } else if (env != null) {
                        env.chooseAndReturnData(item);
                    } else {
                        mListener.onItemClick(vh, item);
                    }
                }
            });
            // The delete and set-admin buttons are in the swipe menu; both only forward the bound
            // item to mListener.
            vh.deleteMemberBtn.setOnClickListener(v -> {
                if (null != mListener) {
                    mListener.onItemDelete(vh, item);
                }
            });
            vh.setAdminBtn.setOnClickListener(v -> {
                if (null != mListener) {
                    mListener.onItemSetting(vh, item);
                }
            });
        }
    }

    @Override
    public long getHeaderId(int position) {
        // Members whose role sorts before "2" all share header id -1, so they form one group.
        // Every other member is grouped by the char code of its upper-cased first sortId
        // character, e.g. "bob" gives 'B' = 66.
        MemberSelectedItem item = getItem(position);
        if (null == item) {
            return -1;
        }
        if (item.getMember().getRole().compareTo("2") < 0) {
            return -1;
        }
        return item.sortId().toUpperCase().charAt(0);
    }

    @Override
    public int getItemCount() {
        // With no data even the search row is missing; otherwise the count is the data size plus 1
        // or 2 leading rows.
        return null == data ? 0 : data.size() + getItemOffset();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always search. Position 1 is select-all only when
        // supportSelectAllGroupMember() is true; otherwise it is the first member.
        if (position == 0) return TYPE_SEARCH;
        else if (position == 1 && supportSelectAllGroupMember()) {
            return TYPE_SELECT_ALL;
        } else return TYPE_ITEM;
    }

    public MemberSelectedItem getItem(int position) {
        // Turns an adapter position into a data index by subtracting the leading rows: with offset
        // 2, position 5 gives data[3], and positions 0 and 1 give null.
        int itemPosition = position - getItemOffset();
        if (itemPosition > -1 && itemPosition < data.size()) {
            return data.get(itemPosition);
        } else {
            return null;
        }
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every member row uses the same SwipeLayout id, which RecyclerSwipeAdapter uses to find
        // the swipe container.
        return R.id.swipe;
    }

    @Override
    public String[] getSections() {
        // A TreeSet removes duplicate initials and keeps them sorted; "#" is always present even
        // when data is empty.
        TreeSet<String> sections = new TreeSet<>();
        sections.add(new String(new char[]{'#'}));
        for (MemberSelectedItem item : data) {
            sections.add(item.sortId().toUpperCase().substring(0, 1));
        }
        return sections.toArray(new String[0]);
    }

    @Override
    public int getPositionForSection(int section) {
        // Scans data in order and returns the adapter position (index plus leading rows) of the
        // first member whose upper-cased initial has a char code equal to section, or -1 when
        // none matches.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).sortId().toUpperCase().charAt(0) == section)
                return i + getItemOffset();
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Mirrors getHeaderId, but uses '#' instead of -1 for leading rows and for members whose
        // role sorts before "2".
        MemberSelectedItem item = getItem(position);
        if (null == item) {
            return '#';
        }
        if (item.getMember().getRole().compareTo("2") < 0) {
            return '#';
        }
        return item.sortId().toUpperCase().charAt(0);
    }

    public void setData(List<MemberSelectedItem> data) {
        // Replaces the list reference without copying it and redraws every row, including search
        // and select-all.
        this.data = data;
        notifyDataSetChanged();
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setOnItemClickListener(Listener mListener) {
        this.mListener = mListener;
    }

    public void setEnableSwipe(boolean mEnableSwipe) {
        this.enableSwipe = mEnableSwipe;
    }

    /**
     * Rebinds every row with MULTIPLE_PAYLOAD so member rows refresh only checkbox visibility and
     * swipe. The search row ignores payloads, and the select-all row reacts only to
     * CANCEL_SELECTED_ALL_PAYLOAD.
     */
    public void setMultiple() {
        notifyItemRangeChanged(0, getItemCount(), MULTIPLE_PAYLOAD);
    }

    public boolean notifyItemChange(SelectedItem item) {
        // Finds the item in data with equals() and shifts it by the leading rows (data index 0
        // with offset 2 refreshes position 2). Returns false when the item is not in this list.
        int position = data.indexOf(item);
        if (position > -1) {
            notifyItemChanged(position + getItemOffset(), CHECK_PAYLOAD);
            return true;
        }
        return false;
    }

    private int getItemOffset() {
        // Counts the rows in front of the members: search alone, or search plus select-all.
        return supportSelectAllGroupMember() ? 2 : 1;
    }

    public boolean supportSelectAllGroupMember() {
        // Calls env without a null check, so any code that reaches this, such as getItemCount or
        // getItem, needs an env.
        return env.multipleSelection();
    }

    private boolean hasManagePower() {
        return "1".equals(role) || "2".equals(role);
    }

    public List<MemberSelectedItem> getData() {
        return data;
    }

    public interface OnItemClickListener {
        void onItemClick(ItemViewHolder holder, MemberSelectedItem item);
    }

    public interface Listener extends OnItemClickListener {
        void onItemCheckChange(ItemViewHolder holder, MemberSelectedItem item, boolean checked);

        void onItemSetting(ItemViewHolder holder, MemberSelectedItem item);

        void onItemDelete(ItemViewHolder holder, MemberSelectedItem item);

        void afterSearchTextChanged(Editable s);

        void onSearchAction(TextView textView);
    }

    /**
     * A single shared watcher, added to the search box in onBindViewHolder, that forwards only the
     * finished text to mListener.
     */
    private TextWatcher searchTextWatch = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (mListener != null) {
                mListener.afterSearchTextChanged(s);
            }
        }
    };

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void selectAll(boolean flag) {
        notifyDataSetChanged();
    }

    public void notifyCheckSelectedAll() {
        // Refreshes only the select-all checkbox, at position 1, and only when that row exists.
        if (supportSelectAllGroupMember()) {
            notifyItemChanged(1, CANCEL_SELECTED_ALL_PAYLOAD);
        }
    }

    public void notifyDataSetChange() {
        int itemSelectedSize = env == null ? 0 : env.getSelectedItemSet().size();
        notifyDataSetChanged();
    }

    /**
     * you always need to return actual numColumn. default is 1.
     *
     * @return number of columns
     */
    @Override
    public int getNumColumns() {
        return 1;
    }
}
