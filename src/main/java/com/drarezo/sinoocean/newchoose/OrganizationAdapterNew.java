/*
 * Shows one level of an organization as department and user rows, filled from a database Cursor,
 * with a different holder for each node type. Selection state lives in the IChooseActivity env.
 * Rows wrap nodes as DeptSelectedItem or UserSelectedItem, ask env whether they are selected and
 * check env's maximum count. They then report toggles through OnItemClickListener.onCheckChange,
 * or return a single choice directly through env.chooseAndReturnData. Loaded nodes are also passed
 * to env's view model. Department top margins depend on the order of binds through
 * showDividerDeptId, which is cleared whenever the whole data set changes.
 */
package com.drarezo.sinoocean.newchoose;

import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.contacts.choose.item.DeptSelectedItem;
import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.contacts.choose.item.UserSelectedItem;
import com.drarezo.mobile.sdk.R;
import com.drarezo.util.SizeUtils;
import com.drarezo.widget.McCheckBox;
import com.branoro.database.CursorUtils;
import com.branoro.glide.GlideUtil;
import com.branoro.model.OrganizationDepart;
import com.branoro.model.OrganizationNode;
import com.branoro.model.OrganizationUser;
import com.branoro.utils.OrgUtils;

import java.util.ArrayList;
import java.util.List;

public class OrganizationAdapterNew extends androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder> {

    /**
     * Select modes. In this adapter only MODE_SELECT_DEPT changes rendering, by suppressing the
     * department top margin; the other checkbox and click choices depend on env flags.
     */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_SELECT_SINGLE_USER = 1;
    public static final int MODE_SELECT_USER = 2;
    public static final int MODE_SELECT_DEPT = 3;

    private static final int TYPE_DEPT = 0;
    private static final int TYPE_USER = 1;

    private int mSelectMode = 0;
    private List<OrganizationNode> data;
    private IChooseActivity env;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Org id recorded by the last department that got a top margin; the observer clears it on full
     * data changes, so the first department bound afterwards gets the margin again.
     */
    private String showDividerDeptId;
    private int deptCodeIndex = Integer.MIN_VALUE;
    private int deptNumberIndex = Integer.MIN_VALUE;
    private int userIdIndex = Integer.MIN_VALUE;

    public OrganizationAdapterNew() {
        this.data = new ArrayList<>();
    }

    /**
     * Only this constructor sets env and registers the observer that resets the margin marker; the
     * no-argument constructor leaves env null.
     */
    public OrganizationAdapterNew(int mode, IChooseActivity env) {
        this();
        mSelectMode = mode;
        this.env = env;
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                showDividerDeptId = null;
            }
        });
    }

    @NonNull
    @Override
    public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_DEPT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.p_contacts_recycle_item_organization_dept, parent, false);
            return new DeptHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.p_contacts_recycle_item_contact, parent, false);
            return new UserHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
        OrganizationNode node = data.get(position);
        if (holder instanceof DeptHolder) {
            DeptHolder deptHolder = (DeptHolder) holder;
            // A department gets a 10 dp top margin when no id is recorded yet, or when its id
            // equals the recorded org id; it then records its own org id. Every other department
            // is reset to 0, because layout params stay on recycled holders. Example: after a data
            // change the first department bound gets 10 dp, and later ones get 0 unless their id
            // equals that org id.
            if (mSelectMode != MODE_SELECT_DEPT
                    && (TextUtils.isEmpty(showDividerDeptId) || TextUtils.equals(node.getId(), showDividerDeptId))) {
                showDividerDeptId = node.getOrgId();
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) deptHolder.itemView.getLayoutParams();
                if (params.topMargin == 0) {
                    params.topMargin = SizeUtils.dp2px(deptHolder.itemView.getContext(), 10);
                    deptHolder.itemView.setLayoutParams(params);
                }
            } else {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) deptHolder.itemView.getLayoutParams();
                if (params.topMargin > 0) {
                    params.topMargin = 0;
                    deptHolder.itemView.setLayoutParams(params);
                }
            }
            renderDeptHolder(deptHolder, node);
        } else if (holder instanceof UserHolder) {
            UserHolder userHolder = (UserHolder) holder;
            renderUserHolder(userHolder, node);
        }
    }

    /**
     * When env allows neither multiple nor organization selection, the checkbox is hidden and a
     * row tap opens the department. Otherwise the checkbox toggles selection, and a row tap opens
     * the department if it has employees or otherwise performs the checkbox click.
     */
    private void renderDeptHolder(DeptHolder holder, OrganizationNode source) {
        OrganizationDepart item = (OrganizationDepart) source;
        holder.name.setText(source.getName());
        if (needShowEmpCount()) {
            holder.userCount.setText(holder.userCount.getContext().getString(R.string.p_contacts_group_member_num, item.getEmpCount()));
        }
        // With no env there is no wrapper and the box is shown unchecked.
        DeptSelectedItem selectedItem = env != null ? new DeptSelectedItem(item) : null;
        holder.checkbox.setChecked(env != null && env.isItemSelected(selectedItem));
        if (env != null && !env.multipleSelection() && !env.organizationSelection()) {
            holder.arrow.setVisibility(View.VISIBLE);
            holder.checkbox.setVisibility(View.GONE);
            holder.checkbox.setOnClickListener(null);
            holder.itemView.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(holder, source, null);
                }
            });
        } else {
            holder.checkbox.setVisibility(View.VISIBLE);
            holder.checkbox.setOnClickListener(v -> {
                if (env != null && env.checkSelected(selectedItem)) {
                    // The department replaces whatever part of it is already selected. Example: 50
                    // selected, 10 of them in this department of 40 and a limit of 80 gives 50 -
                    // 10 + 40 = 80, which passes; with 45 employees the total is 85 and the tip
                    // shows. This check runs before both checking and unchecking.
                    int finalCount = env.getSelectedCount() - env.getDeptSelectedCount(item) + item.getEmpCount();
                    if (finalCount > env.maxSelectedCount()) {
                        env.showLimitTips();
                        return;
                    }
                    if (mOnItemClickListener != null) {
                        boolean isChecked = env.isItemSelected(selectedItem);
                        if (isChecked) {
                            holder.checkbox.setChecked(false);
                        } else {
                            // Single selection with organization selection returns the department
                            // at once, and onCheckChange is not called.
                            if (!env.multipleSelection() && env.organizationSelection()) {

                                env.chooseAndReturnData(selectedItem);
                                return;
                            } else {
                                holder.checkbox.setChecked(true);

                            }
                        }
                        // The box is updated first, and the listener gets the new state; this
                        // handler does not call addSelected or removeSelected itself.
                        mOnItemClickListener.onCheckChange(holder, selectedItem, !isChecked);
                    }
                }
            });
            holder.itemView.setOnClickListener(v -> {
                if (((OrganizationDepart) source).getEmpCount() > 0) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(holder, source, null);
                    }
                } else {
                    holder.checkbox.performClick();
                }
            });
            // Departments with employees show the arrow. Empty ones keep the arrow's space with
            // INVISIBLE and lose the checkbox and its listener.
            if (((OrganizationDepart) source).getEmpCount() > 0) {
                holder.arrow.setVisibility(View.VISIBLE);
            } else {
                holder.arrow.setVisibility(View.INVISIBLE);
                holder.checkbox.setVisibility(View.GONE);
                holder.checkbox.setOnClickListener(null);
            }
        }
    }

    private void renderUserHolder(UserHolder holder, OrganizationNode node) {
        OrganizationUser item = (OrganizationUser) node;
        // Each bind passes the user to the view model again, including repeat binds of the same
        // user.
        if (env != null) {
            env.getViewModel().addUser(item);
        }
        String en = OrgUtils.getShowName(item.getCn(), item.getEn());
        holder.name.setText(en);
        OrgUtils.setShowSubtitle(holder.description, item);
        showContactHeadPhoto(holder.avatar, item);
        UserSelectedItem selectedItem = null;
        if (env != null) {
            selectedItem = new UserSelectedItem(item);
            if (env.isMultiple()) {
                holder.checkbox.setVisibility(View.VISIBLE);
                holder.checkbox.setChecked(env.isItemSelected(selectedItem));
            } else {
                holder.checkbox.setVisibility(View.GONE);
            }
        } else {
            holder.checkbox.setVisibility(View.GONE);
        }
        UserSelectedItem finalSelectedItem = selectedItem;
        // Auto-toggling is off in the holder, so a checkbox tap just runs the row click below.
        holder.checkbox.setOnClickListener(v -> {

            holder.itemView.performClick();
        });
        // In multiple mode the row toggles only after env.checkSelected approves, and adding is
        // refused past the limit: 20 selected with a limit of 20 gives 21 > 20, so the tip shows.
        // Single mode returns the user at once, and without env the tap goes to onClick.
        holder.itemView.setOnClickListener(v -> {
            if (env != null) {
                if (env.isMultiple()) {
                    if (mOnItemClickListener != null && env.checkSelected(finalSelectedItem)) {
                        boolean isChecked = env.isItemSelected(finalSelectedItem);
                        if (isChecked) {
                            holder.checkbox.setChecked(false);
                        } else {
                            if (env.getSelectedCount() + 1 > env.maxSelectedCount()) {
                                env.showLimitTips();
                                return;
                            } else {
                                holder.checkbox.setChecked(true);
                            }
                        }
                        mOnItemClickListener.onCheckChange(holder, finalSelectedItem, !isChecked);
                    }
                } else {
                    env.chooseAndReturnData(finalSelectedItem);
                }
            } else if (mOnItemClickListener != null) {
                mOnItemClickListener.onClick(holder, node, null);
            }
        });
    }

    private void showContactHeadPhoto(ImageView view, OrganizationUser item) {
        GlideUtil.loadContactHead(view, item, null);
    }

    /**
     * Any node that is not DEPART is treated as a user and cast to OrganizationUser when bound.
     */
    @Override
    public int getItemViewType(int position) {
        OrganizationNode node = data.get(position);
        if (node.getType() == OrganizationNode.NodeType.DEPART) {
            return TYPE_DEPT;
        }
        return TYPE_USER;
    }

    public List<OrganizationNode> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Changes the mode without redrawing; setMode below redraws, and only when the mode actually
     * differs.
     */
    public void setSelectMode(int selectMode) {
        mSelectMode = selectMode;
    }

    public void setMode(int mode) {
        if (mSelectMode != mode) {
            mSelectMode = mode;
            notifyDataSetChanged();
        }
    }

    public int getMode() {
        return mSelectMode;
    }

    /**
     * Adds or removes every listed node directly in env, with no limit check and no onCheckChange
     * callback, then redraws.
     */
    public void selectAll(boolean select) {
        for (OrganizationNode node : data) {
            if (node.getType() == OrganizationNode.NodeType.DEPART) {
                OrganizationDepart depart = (OrganizationDepart) node;
                if (select) {
                    env.addSelected(new DeptSelectedItem(depart));
                } else {
                    env.removeSelected(new DeptSelectedItem(depart));
                }
            } else {
                OrganizationUser user = (OrganizationUser) node;
                if (select) {
                    env.addSelected(new UserSelectedItem(user));
                } else {
                    env.removeSelected(new UserSelectedItem(user));
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * A null cursor leaves the current rows untouched. Otherwise the rows are replaced by every
     * row parsed from the cursor's current position forward, so rows it has already passed are
     * skipped. Users go to the view model one by one, departments go in one batch after the loop,
     * and the cursor is left open for the caller.
     */
    public void changeCursor(Cursor cursor) {
        if (null == cursor) return;
        data.clear();
        OrganizationNode model;

        List<OrganizationDepart> deptList = new ArrayList<>();
        while (cursor.moveToNext()) {
            model = CursorUtils.parse(cursor);
            data.add(model);
            if (model.getType() == OrganizationNode.NodeType.DEPART) {
                deptList.add((OrganizationDepart) model);
            } else {
                env.getViewModel().addUser((OrganizationUser) model);
            }
        }
        env.getViewModel().getDeptData().addAll(deptList);

        notifyDataSetChanged();
    }

    /**
     * Always true, so the employee count text is always set.
     */
    private boolean needShowEmpCount() {
        return true;
    }

    /**
     * Stops at the first node env does not report as selected. An empty list returns false,
     * because selected starts as false and the loop never runs.
     */
    public boolean isSelectedAll() {
        boolean selected = false;
        for (OrganizationNode node : data) {
            if (node.getType() == OrganizationNode.NodeType.DEPART) {
                DeptSelectedItem selectedItem = new DeptSelectedItem((OrganizationDepart) node);
                selected = env.isItemSelected(selectedItem);
            } else {
                UserSelectedItem selectedItem = new UserSelectedItem((OrganizationUser) node);
                selected = env.isItemSelected(selectedItem);
            }
            if (!selected) {
                return false;
            }
        }
        return selected;
    }

    public interface OnItemClickListener {
        void onClick(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, OrganizationNode model, SelectedItem selectedItem);

        /**
         * isChecked is the state after the toggle, which is the inverse of what env reported
         * before the tap.
         */
        void onCheckChange(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, SelectedItem item, boolean isChecked);
    }

    /**
     * Auto-toggling is off, so the checkbox state changes only through setChecked in the bind
     * code.
     */
    public static class UserHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        ImageView avatar;
        TextView name;
        TextView description;
        McCheckBox checkbox;

        public UserHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            name = itemView.findViewById(R.id.name);
            description = itemView.findViewById(R.id.description);
            checkbox = itemView.findViewById(R.id.checkbox);
            checkbox.enableToggleOnClick(false);
        }
    }

    /**
     * The checkbox changes only through setChecked, and the arrow's visibility is set on every
     * department bind.
     */
    public static class DeptHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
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
            checkbox.enableToggleOnClick(false);
        }
    }
}
