/*
 * Shows a cursor of organization rows in a RecyclerView, treating a row as a user when the cursor
 * exposes a "uid" column at that position and as a department otherwise. getItemViewType and
 * getItemId read the row to choose a holder type and a stable id. onBindViewHolder parses the row
 * into a node and passes it to renderDeptHolder or renderUserHolder. Clicks and checkbox toggles
 * are checked against env, the ChooseEnv, before being reported to the OnItemClickListener; a null
 * env means plain browsing. The select mode decides whether department rows carry a working
 * checkbox.
 */
package com.drarezo.contacts.adapter;

import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.contacts.choose.ChooseEnv;
import com.drarezo.contacts.choose.item.DeptSelectedItem;
import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.contacts.choose.item.UserSelectedItem;
import com.drarezo.mobile.sdk.R;
import com.drarezo.sdk.MxManager;
import com.drarezo.util.SizeUtils;
import com.drarezo.widget.McCheckBox;
import com.drarezo.widget.adapter.RecyclerViewCursorAdapter;
import com.branoro.bean.ContactBean;
import com.branoro.database.CursorUtils;
import com.branoro.glide.GlideUtil;
import com.branoro.model.OrganizationDepart;
import com.branoro.model.OrganizationNode;
import com.branoro.model.OrganizationUser;
import com.branoro.utils.OrgUtils;

import java.util.HashSet;
import java.util.Set;

public class OrganizationAdapter extends RecyclerViewCursorAdapter<RecyclerView.ViewHolder> {

    /**
     * onCreateViewHolder tests the view type against the literal 0, which is TYPE_DEPT, so these
     * two values must stay as they are.
     */
    private static final int TYPE_DEPT = 0;
    private static final int TYPE_USER = 1;
    public static final int MODE_NORMAL = 0;
    public static final int MODE_SELECT_SINGLE_USER = 1;
    public static final int MODE_SELECT_USER = 2;
    public static final int MODE_SELECT_DEPT = 3;
    /**
     * Only MODE_SELECT_DEPT changes behaviour in this class; user selection is driven by env
     * instead.
     */
    private int mSelectMode = MODE_NORMAL;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Set in onAttachedToRecyclerView, so it is zero until the adapter is attached.
     */
    private int mDividerSize;
    /**
     * Cached column indexes. Integer.MIN_VALUE means "not looked up yet", which cannot clash with
     * the -1 that getColumnIndex returns for a missing column. Once set, they are kept for the
     * adapter's lifetime.
     */
    private int deptCodeIndex;
    private int deptNumberIndex;
    private int userIdIndex;
    private ChooseEnv env;

    /**
     * Leaves env null, so rows only report plain clicks and never show user checkboxes.
     */
    public OrganizationAdapter(@Nullable Cursor cursor) {
        super(cursor);
        deptCodeIndex =Integer.MIN_VALUE;
        deptNumberIndex =Integer.MIN_VALUE;
        userIdIndex =Integer.MIN_VALUE;
    }

    public OrganizationAdapter(int mode, ChooseEnv dataSource) {
        // Starts without a cursor; isDataValid keeps getItemId at 0 until one is supplied.
        super(null);
        mSelectMode = mode;
        env = dataSource;
        deptCodeIndex =Integer.MIN_VALUE;
        deptNumberIndex =Integer.MIN_VALUE;
        userIdIndex =Integer.MIN_VALUE;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // A 10dp top margin that separates a department row from a user row directly above it.
        mDividerSize = SizeUtils.dp2px(recyclerView.getContext(), 10);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        if (i == 0) {
            return new DeptHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout
                            .p_contacts_recycle_item_organization_dept,
                    viewGroup, false));
        }
        return new UserHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout
                .p_contacts_recycle_item_contact, viewGroup, false));
    }

    @Override
    public long getItemId(int position) {
        long id = 0;
        // Returns 0 when the cursor is invalid or the position cannot be reached.
        if (isDataValid(getCursor()) && getCursor().moveToPosition(position)) {
            if (getCursor().getColumnIndex("uid") == -1) {
                if (deptCodeIndex ==Integer.MIN_VALUE){
                    deptCodeIndex = getCursor().getColumnIndex("id");
                }
                // Department ids come from the hash of the "id" string, so the same department
                // keeps its id across cursor reloads.
                id = getCursor().getString(deptCodeIndex).hashCode();
            } else {

                if (userIdIndex ==Integer.MIN_VALUE) {
                    userIdIndex = getCursor().getColumnIndex("uid");
                    deptNumberIndex = getCursor().getColumnIndex("departmentNumber");
                }
                String uid = getCursor().getString(userIdIndex);
                String departmentNumber = getCursor().getString(deptNumberIndex);
                // uid and departmentNumber are concatenated so the same uid in rows with different
                // department numbers gets different ids, e.g. "u1"+"d2" hashes "u1d2". A null part
                // is concatenated as "null".
                id = (uid + departmentNumber).hashCode();

            }
        }
        return id;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, Cursor cursor) {
        //解析游标
        OrganizationNode node = CursorUtils.parse(cursor);

        if (holder instanceof DeptHolder) {
            DeptHolder deptHolder = (DeptHolder) holder;
            //选择部门模式下不留上边距
            if (mSelectMode != MODE_SELECT_DEPT && cursor.moveToPrevious() && cursor
                    .getColumnIndex("uid") > -1) {
                //如果前一个位置是用户
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) deptHolder.itemView
                        .getLayoutParams();
                // Writing the params only when the margin actually changes avoids needless layout
                // passes. The else branch clears the margin because holders are recycled between
                // positions.
                if (lp.topMargin == 0) {
                    lp.topMargin = mDividerSize;
                    deptHolder.itemView.setLayoutParams(lp);
                }
            } else {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) deptHolder.itemView
                        .getLayoutParams();
                if (lp.topMargin > 0) {
                    lp.topMargin = 0;
                    deptHolder.itemView.setLayoutParams(lp);
                }
            }

            renderDeptHolder(deptHolder, node);
        } else {
            renderUserHolder((UserHolder) holder, node);
        }
    }

    private void renderDeptHolder(DeptHolder holder, OrganizationNode node) {
        OrganizationDepart dept = (OrganizationDepart) node;
        holder.name.setText(node.getName());
        if (needShowEmpCount()) {
            holder.userCount.setText(holder.userCount.getContext().getString(R.string
                    .p_contacts_group_member_num, dept.getEmpCount()));
        }

        // Stays null without env, so the checkbox below can only be checked in department-select
        // mode with an env.
        DeptSelectedItem selectedItem = null;
        if (env != null) {
            selectedItem = new DeptSelectedItem(dept);
        }
        holder.checkbox.setChecked(mSelectMode == MODE_SELECT_DEPT && env != null && env
                .getSelectedItemSet().contains(selectedItem));

        if (mSelectMode == MODE_SELECT_DEPT) {
            holder.checkbox.setVisibility(View.VISIBLE);
            DeptSelectedItem finalSelectedItem = selectedItem;
            // The holder turns off auto-toggle, so this handler flips the checkbox itself from the
            // current set membership and reports the new state, !isSelected. Nothing happens if
            // env.checkSelected refuses the item or no listener is set.
            holder.checkbox.setOnClickListener(v -> {
                if (env != null && env.checkSelected(finalSelectedItem)) {
                    if (mOnItemClickListener != null) {
                        boolean isSelected = env.getSelectedItemSet().contains(finalSelectedItem);
                        if (isSelected) {
                            holder.checkbox.setChecked(false);
                        } else {
                            holder.checkbox.setChecked(true);
                        }
                        mOnItemClickListener.onCheckChange(holder, finalSelectedItem, !isSelected);
                    }
                }

            });
            // A department with sub-departments opens on click; a leaf department toggles its
            // selection through the checkbox handler instead.
            holder.itemView.setOnClickListener(view -> {
                if (((OrganizationDepart) node).getHasSubs() > 0) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(holder, node, null);
                    }
                } else {
                    // 没有子部门时，直接切换勾选状态
                    holder.checkbox.performClick();
                }
            });
            if (dept.getHasSubs() > 0) {
                holder.arrow.setVisibility(View.VISIBLE);
            } else {
                holder.arrow.setVisibility(View.INVISIBLE);
            }
        } else {
            // Outside department-select mode every department can be opened. The checkbox is
            // hidden and its listener cleared because this holder may be recycled from a
            // department-select binding.
            holder.arrow.setVisibility(View.VISIBLE);
            holder.checkbox.setVisibility(View.GONE);
            holder.checkbox.setOnClickListener(null);
            holder.itemView.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(holder, node, null);
                }
            });
        }
    }

    private void renderUserHolder(UserHolder holder, OrganizationNode node) {
        OrganizationUser user = (OrganizationUser) node;
        holder.name.setText(OrgUtils.getShowName(user));
        OrgUtils.setShowSubtitle(holder.description, user);

        showContactHeadPhoto(holder.avatar, user);

        // selectedItem is null in browse mode; the click handler below only uses it when env is set.
        UserSelectedItem selectedItem = null;
        if (env != null) {
            selectedItem = new UserSelectedItem(user);
            if (env.isMultiple()) {
                holder.checkbox.setVisibility(View.VISIBLE);
                env.setCheckBoxCanChooseOwn(holder.checkbox, selectedItem);
            } else {
                holder.checkbox.setVisibility(View.GONE);
            }
        } else {
            holder.checkbox.setVisibility(View.GONE);
        }

        // A checkbox tap is sent to the row so both follow the same selection path.
        holder.checkbox.setOnClickListener(v -> holder.itemView.performClick());

        UserSelectedItem finalSelectedItem = selectedItem;
        holder.itemView.setOnClickListener(view -> {
            if (env != null) {
                if (env.isMultiple()) {
                    // Multi-select repeats the department toggle: env must accept the item, the
                    // checkbox is flipped by hand, and the listener gets the new state.
                    if (mOnItemClickListener != null && env.checkSelected(finalSelectedItem)) {
                        boolean isSelected = env.getSelectedItemSet().contains(finalSelectedItem);
                        if (isSelected) {
                            holder.checkbox.setChecked(false);
                        } else {
                            holder.checkbox.setChecked(true);
                        }
                        mOnItemClickListener.onCheckChange(holder, finalSelectedItem, !isSelected);
                    }
                } else {
                    // 单选
                    if (mOnItemClickListener != null) {
                        // Single-select reports a click carrying the selected item, and only when
                        // env accepts it.
                        if (env.checkSelected(finalSelectedItem)) {
                            mOnItemClickListener.onClick(holder, node, finalSelectedItem);
                        }
                    }
                }
            } else {
                // 浏览模式
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(holder, node, null);
                }
            }
        });

        ContactBean contactBean = ContactBean.getInstance(holder.itemView.getContext());
        // The star marks users that ContactBean reports as friends under the current app key; it
        // is reset on every bind because holders are reused.
        if (contactBean.isFriend(user.getUid(), MxManager.appKey())) {
            holder.starIv.setVisibility(View.VISIBLE);
        } else {
            holder.starIv.setVisibility(View.GONE);
        }
    }

    /**
     * Always true, so the member count is always filled in.
     */
    private boolean needShowEmpCount() {
        return true;
    }

    private void showContactHeadPhoto(ImageView imageView, OrganizationUser contact){
        GlideUtil.loadContactHead(imageView, contact, null);
    }

    @Override
    public int getItemViewType(int position) {
        Cursor cursor = getCursor();
        // Moves the shared cursor; the row is classified by whether a "uid" column exists at this
        // position.
        cursor.moveToPosition(position);
        if (cursor.getColumnIndex("uid") == -1) {
            return TYPE_DEPT;
        }
        return TYPE_USER;
    }

    @Override
    public String getIdColumnName() {
        // Picks the id column from the columns of the cursor's current position.
        if (getCursor().getColumnIndex("uid") > -1) {
            return "uid";
        }
        return "id";
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Changes the mode without refreshing bound rows; use setMode when the visible rows must
     * update.
     */
    public void setSelectMode(int selectMode) {
        mSelectMode = selectMode;
    }

    public void setMode(int mode) {
        // Refreshes only on a real change, so setting the same mode twice costs nothing.
        if (mSelectMode != mode) {
            mSelectMode = mode;
            notifyDataSetChanged();
        }
    }

    public int getMode() {
        return mSelectMode;
    }

    /**
     * Walks from the first row while rows have a "uid" column, so it stops at the first department
     * row or at the end of the cursor. Selecting adds items env accepts that are not yet selected.
     * Deselecting removes only items picked after the original set: with original {A} and selected
     * {A,B}, only B is removed.
     */
    public void selectAll(boolean isSelected) {
        if (getCursor() != null && env != null) {
            getCursor().moveToFirst();
            while (getCursor().getColumnIndex("uid") != -1) {
                OrganizationUser user = (OrganizationUser) CursorUtils.parse(getCursor());
                UserSelectedItem item = new UserSelectedItem(user);
                if (isSelected) {
                    if (env.checkSelected(item) && !env.getSelectedItemSet().contains(item)) {
                        env.addSelected(item);
                    }
                } else {
                    Set<SelectedItem> selectedItems = env.getOriginalSelectedItemSet();
                    if (selectedItems != null) {
                        selectedItems = new HashSet<>(env.getSelectedItemSet());
                        selectedItems.removeAll(env.getOriginalSelectedItemSet());
                    } else {
                        selectedItems = env.getSelectedItemSet();
                    }
                    if (selectedItems.contains(item)) {
                        env.removeSelected(item);
                    }
                }

                if (!getCursor().moveToNext()) {
                    break;
                }
            }
            // One refresh after the loop redraws every checkbox to match the updated selection.
            notifyDataSetChanged();
        }
    }

    public static class UserHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView name;
        TextView description;
        McCheckBox checkbox;
        ImageView starIv;

        public UserHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            name = itemView.findViewById(R.id.name);
            description = itemView.findViewById(R.id.description);
            checkbox = itemView.findViewById(R.id.checkbox);
            starIv = itemView.findViewById(R.id.img_star);
            // Turns off the checkbox's own toggling so the checked state changes only through the
            // adapter's handlers.
            checkbox.enableToggleOnClick(false);
        }
    }

    public static class DeptHolder extends RecyclerView.ViewHolder {
        AppCompatImageView icon;
        McCheckBox checkbox;
        TextView name;
        TextView userCount;
        AppCompatImageView arrow;

        public DeptHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            checkbox = itemView.findViewById(R.id.checkbox);
            name = itemView.findViewById(R.id.name);
            userCount = itemView.findViewById(R.id.user_count);
            arrow = itemView.findViewById(R.id.arrow);
            // Same as in UserHolder: the department checkbox state is set only by the adapter.
            checkbox.enableToggleOnClick(false);
        }
    }

    /**
     * The adapter only calls these when a listener has been set; in browse mode selectedItem is
     * always null.
     */
    public interface OnItemClickListener {
        /**
         * 点击事件
         *
         * @param node 点击时对应位置的节点
         */
        void onClick(RecyclerView.ViewHolder holder, OrganizationNode node, SelectedItem selectedItem);

        /**
         * checkbox选择状态改变事件
         *
         * @param selectedItem 选中时对应位置的节点
         */
        void onCheckChange(RecyclerView.ViewHolder holder, SelectedItem selectedItem, boolean selected);
    }

}
