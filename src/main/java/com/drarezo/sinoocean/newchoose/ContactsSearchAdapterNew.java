/*
 * Binds organization users from a contact search to rows of the shared search list, adding an
 * avatar, a name with the keyword highlighted, and a department and position subtitle to what
 * BaseSearchAdapterNew provides. The row click handler reads the SearchEnvNew given at
 * construction on every tap, so one adapter serves browse, single-choice and multiple-choice
 * modes. In multiple mode the handler sets the checkbox itself and then reports the new state
 * through onCheckChange. In single mode it hands the user to env, and otherwise it reports a plain
 * item click.
 */
package com.drarezo.sinoocean.newchoose;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.contacts.choose.item.UserSelectedItem;
import com.drarezo.mobile.sdk.R;
import com.drarezo.util.StringUtils;
import com.drarezo.widget.McCheckBox;
import com.branoro.glide.GlideUtil;
import com.branoro.model.OrganizationUser;
import com.branoro.utils.OrgUtils;

import java.util.List;

public class ContactsSearchAdapterNew extends BaseSearchAdapterNew<OrganizationUser> {

    public ContactsSearchAdapterNew(List<OrganizationUser> mDataSource, SearchEnvNew env) {
        super(mDataSource, env);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 1 is the contact row; title, footer and any other types are created by the
        // base adapter.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.p_search_recycler_item_contacts_v5, parent, false);
            return new ItemHolder(view);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void onBindTitleHolder(TitleHolder holder, int position) {
        holder.title.setText(R.string.p_search_tab_contacts);
    }

    @Override
    protected void onBindItemHolder(BaseSearchAdapterNew.ItemHolder holder, final int position) {
        final ItemHolder contactHolder = (ItemHolder) holder;
        final OrganizationUser organizationUser = getItem(position);
        GlideUtil.createContactHead(contactHolder.avatar, organizationUser.getUid(), organizationUser.getAppkey());

        // The shown name comes from OrgUtils.getShowName with the Chinese and English names, and
        // each match of the current keyword is tinted with colour A06.
        contactHolder.name.setText(StringUtils.setKeywordColor(contactHolder.itemView.getContext(), OrgUtils.getShowName(organizationUser.getCn(), organizationUser.getEn()), getKeyword(), R.color.A06));
        OrgUtils.setShowSubtitle(contactHolder.description, organizationUser, OrgUtils.DisplayField.DepartmentName, OrgUtils.DisplayField.PositionName);

        // A selection wrapper exists only when env is selectable; in browse mode it stays null and
        // the click handler's selection branches never run with it.
        final UserSelectedItem selectedItem = env.selectable() ? new UserSelectedItem(organizationUser) : null;
        // The call button is set to GONE in both branches; only the checkbox visibility depends on
        // multiple mode.
        if (env.isMultiple()) {
            contactHolder.checkbox.setVisibility(View.VISIBLE);
            contactHolder.callBtn.setVisibility(View.GONE);
        } else {
            contactHolder.checkbox.setVisibility(View.GONE);
            contactHolder.callBtn.setVisibility(View.GONE);
        }
        contactHolder.checkbox.setChecked(env.isItemSelected(selectedItem));
        // The checkbox does not toggle itself (see ItemHolder), so a tap on it is forwarded to the
        // row and runs the same logic.
        contactHolder.checkbox.setOnClickListener(v -> contactHolder.itemView.performClick());
        contactHolder.itemView.setOnClickListener(v -> {
            if (env.selectable()) {
                if (env.isMultiple()) {
                    // checkSelected acts as a gate from env; when it returns false the tap changes
                    // nothing and no callback fires.
                    if (env.checkSelected(selectedItem)) {
                        if (env.isItemSelected(selectedItem)) {//已经选中
                            contactHolder.checkbox.setChecked(false);
                        } else {//还未选中
                            // Adding one user must stay within maxSelectedCount: with 5 selected
                            // and a limit of 5, 5 + 1 = 6 exceeds it, so the tips are shown and
                            // the checkbox stays unchecked.
                            if ((env.getSelectedCount() + 1 > env.maxSelectedCount())) {//超过最大可选数量
                                env.showLimitTips();
                                return;
                            }
                            contactHolder.checkbox.setChecked(true);
                        }
                        // The listener is told the state just written to the checkbox, so the
                        // caller can add or remove the item from the selection.
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onCheckChange(holder, selectedItem, contactHolder.checkbox.isChecked());
                        }
                    }
                } else {
                    // In single mode a set listener is only a precondition; the choice goes to
                    // env.chooseAndReturnData rather than to the listener.
                    if (mOnItemClickListener != null) {
                        env.chooseAndReturnData(selectedItem);
                    }
                }
            } else {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder, organizationUser);
                }
            }
        });
        // Only a listener that also implements OnContactsItemClickListener hears call button taps;
        // a plain listener ignores them.
        contactHolder.callBtn.setOnClickListener(v -> {
            if (mOnItemClickListener instanceof OnContactsItemClickListener) {
                ((OnContactsItemClickListener) mOnItemClickListener).onCallBtnClick(contactHolder, organizationUser);
            }
        });
    }

    @Override
    protected void onBindFooterHolder(FooterHolder holder, int position) {
        super.onBindFooterHolder(holder, position);
        // The base footer binding runs first, then its text is replaced with the contacts-specific
        // label.
        holder.description.setText(R.string.p_search_view_more_contacts);
    }

    public static class ItemHolder extends BaseSearchAdapterNew.ItemHolder {
        ImageView avatar;
        TextView name;
        TextView description;
        McCheckBox checkbox;
        AppCompatImageView callBtn;

        public ItemHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            name = itemView.findViewById(R.id.name);
            description = itemView.findViewById(R.id.description);
            callBtn = itemView.findViewById(R.id.call_btn);
            checkbox = itemView.findViewById(R.id.checkbox);
            // Toggling on click is turned off so that only the row click handler decides the
            // checked state, after its limit check.
            checkbox.enableToggleOnClick(false);
        }
    }

    /**
     * Adds a call button callback to the item listener; the adapter detects it with instanceof.
     */
    public interface OnContactsItemClickListener extends OnItemClickListener<OrganizationUser> {
        void onCallBtnClick(ItemHolder holder, OrganizationUser organizationUser);
    }
}
