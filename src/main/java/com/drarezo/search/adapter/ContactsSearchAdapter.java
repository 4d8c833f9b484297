/*
 * Shows organization users as a contacts section of search results, reusing the base adapter's
 * header, footer and row capping. Each row binding reads the SearchEnv to choose between browsing,
 * single choice and multiple choice, and wraps the user in a UserSelectedItem when choice is
 * enabled. Row clicks, checkbox clicks and the call button all report to the shared listener; the
 * call button does so only when that listener implements OnContactsItemClickListener.
 */
package com.drarezo.search.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.contacts.choose.item.UserSelectedItem;
import com.drarezo.mobile.sdk.R;
import com.drarezo.search.SearchEnv;
import com.drarezo.util.StringUtils;
import com.drarezo.widget.McCheckBox;
import com.branoro.glide.GlideUtil;
import com.branoro.model.OrganizationUser;
import com.branoro.utils.OrgUtils;

import java.util.List;

public class ContactsSearchAdapter extends BaseSearchAdapter<OrganizationUser> {

    public ContactsSearchAdapter(List<OrganizationUser> result, SearchEnv env) {
        super(result, env);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == ITEM) {
            return new ContactsSearchAdapter.ItemHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.p_search_recycler_item_contacts, viewGroup, false));
        }
        return super.onCreateViewHolder(viewGroup, viewType);
    }

    @Override
    protected void onBindTitleHolder(TitleHolder holder, int position) {
        holder.title.setText(R.string.p_search_tab_contacts);
    }

    @Override
    protected void onBindItemHolder(BaseSearchAdapter.ItemHolder holder, int position) {
        ContactsSearchAdapter.ItemHolder viewHolder = (ContactsSearchAdapter.ItemHolder) holder;
        // 通信录
        OrganizationUser entity = getItem(position);
        GlideUtil.createContactHead(viewHolder.avatar, entity.getUid(), entity.getAppkey());
        // The display name comes from OrgUtils and is coloured where it matches the adapter
        // keyword; the subtitle shows the department and position fields.
        viewHolder.name.setText(StringUtils.setKeywordColor(viewHolder.itemView.getContext(), OrgUtils.getShowName(entity), getKeyword(), R.color.A06));
        OrgUtils.setShowSubtitle(viewHolder.description, entity, OrgUtils.DisplayField.DepartmentName, OrgUtils.DisplayField.PositionName);
        // The tag is read as a Boolean flag: the star shows only when a tag is set and true.
        viewHolder.star.setVisibility(entity.getTag() != null && (boolean) entity.getTag() ? View.VISIBLE : View.GONE);

        UserSelectedItem selectedItem = null;
        // Without choice enabled the selected item stays null, and only the browsing branch of the
        // click handler is reached, which uses the entity instead.
        if (env.selectable()) {
            selectedItem = new UserSelectedItem(entity);
        }
        // Multiple choice shows the checkbox in place of the call button and lets the env set the
        // checkbox state for this item.
        if (env.isMultiple()) {
            viewHolder.checkbox.setVisibility(View.VISIBLE);
            viewHolder.callBtn.setVisibility(View.GONE);
            env.setCheckBoxCanChooseOwn(viewHolder.checkbox, selectedItem);
        } else {
            viewHolder.checkbox.setVisibility(View.GONE);
            viewHolder.callBtn.setVisibility(View.VISIBLE);
        }
        final UserSelectedItem itemFinal = selectedItem;
        // The checkbox does not toggle on its own (see the holder), so a tap on it is routed to
        // the row, where the new state is decided.
        viewHolder.checkbox.setOnClickListener(v -> {
            viewHolder.itemView.performClick();
        });

        viewHolder.itemView.setOnClickListener(v -> {
            if (env.selectable()) {
                if (env.isMultiple()) {
                    // checkSelected gates the toggle; when it refuses, the checkbox and listener
                    // are left alone. The new state is the inverse of the item's membership in the
                    // selected set before the click. The adapter never edits the set and only
                    // reports the resulting state.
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
                    if (mOnItemClickListener != null) {
                        if (env.checkSelected(itemFinal)) {
                            mOnItemClickListener.onItemSelect(holder, itemFinal);
                        }
                    }
                }
            } else {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder, entity);
                }
            }
        });

        // The base listener type has no call callback, so the cast happens only after the
        // instanceof check, and other listeners ignore the tap.
        viewHolder.callBtn.setOnClickListener(view -> {
            if (mOnItemClickListener instanceof OnContactsItemClickListener) {
                (( OnContactsItemClickListener) mOnItemClickListener).onCallBtnClick(viewHolder, entity);
            }
        });
    }

    @Override
    protected void onBindFooterHolder(FooterHolder viewHolder, int position) {
        super.onBindFooterHolder(viewHolder, position);
        viewHolder.description.setText(R.string.search_more_record);
    }


    public static class ItemHolder extends BaseSearchAdapter.ItemHolder {
        ImageView avatar;
        TextView name;
        TextView description;
        AppCompatImageView callBtn;
        McCheckBox checkbox;
        View star;

        public ItemHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            name = itemView.findViewById(R.id.name);
            description = itemView.findViewById(R.id.description);
            callBtn = itemView.findViewById(R.id.call_btn);
            checkbox = itemView.findViewById(R.id.checkbox);
            star = itemView.findViewById(R.id.img_star);

            // With self-toggle off, only the row click handler changes the checked state, keeping
            // it in step with the selected-set check.
            checkbox.enableToggleOnClick(false);
        }
    }

    /**
     * Extends the shared listener with a call-button callback for contact rows.
     */
    public interface OnContactsItemClickListener extends BaseSearchAdapter.OnItemClickListener<OrganizationUser> {
        void onCallBtnClick(ContactsSearchAdapter.ItemHolder viewHolder, OrganizationUser entity);
    }
}
