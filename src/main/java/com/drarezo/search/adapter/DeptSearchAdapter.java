/*
 * Shows organization departments as a search section on top of the base adapter's header, footer
 * and row capping. Binding highlights the keyword in the name, appends the employee count, and
 * switches between the trailing arrow and the checkbox according to the SearchEnv choice mode.
 * Click handling follows the contacts section: a DeptSelectedItem carries choice state to the
 * listener, while plain browsing passes the department itself.
 */
package com.drarezo.search.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.contacts.choose.item.DeptSelectedItem;
import com.drarezo.mobile.sdk.R;
import com.drarezo.search.SearchEnv;
import com.drarezo.util.StringUtils;
import com.drarezo.widget.McCheckBox;
import com.branoro.model.OrganizationDepart;

import java.util.List;
import java.util.Locale;

public class DeptSearchAdapter extends BaseSearchAdapter<OrganizationDepart> {

    public DeptSearchAdapter(List<OrganizationDepart> result, SearchEnv env) {
        super(result, env);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == ITEM) {
            return new DeptSearchAdapter.ItemHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.p_search_recycler_item_dept, viewGroup, false));
        }
        return super.onCreateViewHolder(viewGroup, viewType);
    }

    @Override
    protected void onBindTitleHolder(TitleHolder holder, int position) {
        holder.title.setText(R.string.p_search_tab_dept);
    }

    @Override
    protected void onBindItemHolder(BaseSearchAdapter.ItemHolder holder, int position) {
        DeptSearchAdapter.ItemHolder viewHolder = (DeptSearchAdapter.ItemHolder) holder;
        // 部门
        OrganizationDepart entity = getItem(position);
        viewHolder.name.setText(entity.getName());
        // The highlighted name replaces the plain text set just above.
        viewHolder.name.setText(StringUtils.setKeywordColor(viewHolder.itemView.getContext(), entity.getName(), getKeyword(), R.color.A06));
        // needShowEmpCount returns true, so the count is appended on every bind; a department with
        // 12 employees ends with "(12)", formatted in the default locale.
        if (needShowEmpCount()) {
            viewHolder.name.append(String.format(Locale.getDefault(), "(%d)", entity.getEmpCount()));
        }

        DeptSelectedItem selectedItem = null;
        if (env.selectable()) {
            selectedItem = new DeptSelectedItem(entity);
        }

        // Multiple choice shows the checkbox in place of the arrow, and the env sets the checkbox
        // state for this item.
        if (env.isMultiple()) {
            viewHolder.checkbox.setVisibility(View.VISIBLE);
            viewHolder.arrow.setVisibility(View.GONE);
            env.setCheckBoxCanChooseOwn(viewHolder.checkbox, selectedItem);
        } else {
            viewHolder.checkbox.setVisibility(View.GONE);
            viewHolder.arrow.setVisibility(View.VISIBLE);
        }

        DeptSelectedItem itemFinal = selectedItem;
        // Taps on the non-toggling checkbox are forwarded to the row, so both paths run through
        // one handler.
        viewHolder.checkbox.setOnClickListener(v -> {
            viewHolder.itemView.performClick();
        });

        viewHolder.itemView.setOnClickListener(v -> {
            if (env.selectable()) {
                if (env.isMultiple()) {
                    // The toggle runs only if checkSelected accepts the item. The new checkbox
                    // state is the inverse of the item's membership in the selected set, and that
                    // state is what onCheckChange reports.
                    if (env.checkSelected(itemFinal)) {
                        if (env.getSelectedItemSet().contains(itemFinal)) {
                            viewHolder.checkbox.setChecked(false);
                        } else {
                            viewHolder.checkbox.setChecked(true);
                        }
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onCheckChange(holder, itemFinal, viewHolder.checkbox.isChecked());
                        }
                    }
                } else {
                    // Single choice reports through onItemSelect, again only when checkSelected
                    // accepts the item.
                    if (mOnItemClickListener != null) {
                        if (env.checkSelected(itemFinal)) {
                            mOnItemClickListener.onItemSelect(holder, itemFinal);
                        }
                    }
                }
            } else {
                // Outside choice mode, a row tap passes the department itself through onItemClick.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder, entity);
                }
            }
        });
    }

    @Override
    protected void onBindFooterHolder(FooterHolder viewHolder, int position) {
        super.onBindFooterHolder(viewHolder, position);
        viewHolder.description.setText(R.string.search_more_record);
    }

    private boolean needShowEmpCount() {
        return true;
    }

    public static class ItemHolder extends BaseSearchAdapter.ItemHolder {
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

            // Self-toggle is off, so the checked state changes only through the row click handler.
            checkbox.enableToggleOnClick(false);
        }
    }
}
