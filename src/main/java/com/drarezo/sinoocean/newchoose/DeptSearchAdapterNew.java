/*
 * Binds organization departments from a search to rows of the shared search list, showing the name
 * with the keyword highlighted, the employee count, and either a checkbox or an arrow. Each tap is
 * resolved against the SearchEnvNew given at construction. In multiple mode the handler toggles
 * the checkbox after a limit check that counts the department's employees, then reports
 * onCheckChange. In single mode it either returns the department through env when organization
 * selection is on, or passes it to onItemSelect. Outside selection it reports a plain click so the
 * host can open the department.
 */
package com.drarezo.sinoocean.newchoose;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.contacts.choose.item.DeptSelectedItem;
import com.drarezo.mobile.sdk.R;
import com.drarezo.util.StringUtils;
import com.drarezo.widget.McCheckBox;
import com.branoro.model.OrganizationDepart;

import java.util.List;
import java.util.Locale;

public class DeptSearchAdapterNew extends BaseSearchAdapterNew<OrganizationDepart> {
    public DeptSearchAdapterNew(List<OrganizationDepart> mDataSource, SearchEnvNew env) {
        super(mDataSource, env);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 1 is the department row; other types are created by the base adapter.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.p_search_recycler_item_dept_v5, parent, false);
            return new ItemHolder(view);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void onBindTitleHolder(TitleHolder holder, int position) {
        holder.title.setText(R.string.p_search_tab_dept);
    }

    @Override
    protected void onBindItemHolder(BaseSearchAdapterNew.ItemHolder holder, final int position) {
        final ItemHolder deptHolder = (ItemHolder) holder;
        final OrganizationDepart organizationDepart = getItem(position);
        deptHolder.name.setText(organizationDepart.getName());
        // This second setText replaces the plain name with a copy in which keyword matches are
        // tinted with colour A06; the employee count is then appended, for example Sales(12).
        deptHolder.name.setText(StringUtils.setKeywordColor(deptHolder.itemView.getContext(), organizationDepart.getName(), getKeyword(), R.color.A06));
        //todo 控制是否显示人员数量
        if (needShowEmpCount()) {
            deptHolder.name.append(String.format(Locale.getDefault(), "(%d)", organizationDepart.getEmpCount()));
        }
        // The selection wrapper is built only when env is selectable; otherwise it is null and the
        // click handler takes the plain item click branch.
        final DeptSelectedItem selectedItem = env.selectable() ? new DeptSelectedItem(organizationDepart) : null;

        // This first check decides the arrow: it shows only in single choice without organization
        // selection.
        if (!env.isMultiple() && !env.organizationSelection()) {
            deptHolder.checkbox.setVisibility(View.GONE);
            deptHolder.arrow.setVisibility(View.VISIBLE);
        } else {
            deptHolder.checkbox.setVisibility(View.VISIBLE);
            deptHolder.arrow.setVisibility(View.GONE);
        }
        // This second check sets the final checkbox visibility, overriding the one set just above,
        // from multipleSelection or organizationSelection.
        if (env.multipleSelection() || env.organizationSelection()) {
            deptHolder.checkbox.setVisibility(View.VISIBLE);
        } else {
            deptHolder.checkbox.setVisibility(View.GONE);
        }
        deptHolder.checkbox.setChecked(env.isItemSelected(selectedItem));
        // The checkbox does not toggle itself, so a tap on it is forwarded to the row and runs the
        // same logic.
        deptHolder.checkbox.setOnClickListener(v -> deptHolder.itemView.performClick());
        deptHolder.itemView.setOnClickListener(v -> {
            if (env.selectable()) {
                if (env.isMultiple()) {
                    // checkSelected is a gate from env; when it returns false the tap changes
                    // nothing.
                    if (env.checkSelected(selectedItem)) {
                        if (env.isItemSelected(selectedItem)) {//已选中
                            deptHolder.checkbox.setChecked(false);
                        } else {//未选中，去选中同时判断是否超过最大值
                            // Checking a department selects all its employees, so its members
                            // already counted are subtracted first: with 10 selected, 3 of them in
                            // this department, 20 employees and a limit of 25, 10 - 3 + 20 = 27
                            // exceeds it and the tips are shown instead.
                            if ((env.getSelectedCount() - env.getDeptSelectedCount(organizationDepart) + organizationDepart.getEmpCount() > env.maxSelectedCount())) {
                                env.showLimitTips();
                                return;
                            }
                            deptHolder.checkbox.setChecked(true);
                        }
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onCheckChange(holder, selectedItem, deptHolder.checkbox.isChecked());
                        }
                    }
                } else {
                    if (env.organizationSelection()) {//单独选择一个部门的情况
                        // The department goes back through env directly, with no listener
                        // required.
                        env.chooseAndReturnData(selectedItem);
                    } else {
                        if (mOnItemClickListener != null) {
                            // Otherwise both a set listener and a passing checkSelected are
                            // required before onItemSelect is called.
                            if (env.checkSelected(selectedItem)) {
                                mOnItemClickListener.onItemSelect(holder, selectedItem);
                            }
                        }
                    }
                }
            } else {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder, organizationDepart);
                }
            }
        });
    }

    @Override
    protected void onBindFooterHolder(FooterHolder holder, int position) {
        super.onBindFooterHolder(holder, position);
        holder.description.setText(R.string.p_search_view_more_dept);
    }

    /**
     * Always true, so the employee count is always appended.
     */
    private boolean needShowEmpCount() {
        return true;
    }

    public static class ItemHolder extends BaseSearchAdapterNew.ItemHolder {
        ImageView avatar;
        TextView name;
        ImageView arrow;
        McCheckBox checkbox;

        public ItemHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            name = itemView.findViewById(R.id.name);
            arrow = itemView.findViewById(R.id.arrow);
            checkbox = itemView.findViewById(R.id.checkbox);
            // Self-toggling is off so that the row click handler alone sets the checked state
            // after its limit check.
            checkbox.enableToggleOnClick(false);
        }
    }
}
