/*
 * Lists recent sessions as search results on top of BaseSearchAdapterNew, with the header titled
 * as latest contacts. A row is a group when the session's tag is a TeamInfo and a person
 * otherwise. Binding picks the avatar, highlighted name, checkbox and call button from the env
 * flags selectable, isMultiple and organizationSelection. Whole-group picks are tracked in
 * hasChooseTeamInfo by team id and toggled through onChooseAllClick and onRemoveAllClick, while
 * person picks are checked against env.getSelectedItemSet.
 */
package com.drarezo.sinoocean.newchoose;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.drarezo.contacts.choose.item.SessionSelectedItem;
import com.drarezo.contacts.choose.item.UserSelectedItem;
import com.drarezo.im.api.model.IMSession;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.mobile.sdk.R;
import com.drarezo.util.StringUtils;
import com.drarezo.widget.McCheckBox;
import com.branoro.database.factory.OrgDaoFactory;
import com.branoro.glide.GlideUtil;
import com.branoro.model.OrganizationDepart;
import com.branoro.model.OrganizationUser;
import com.branoro.utils.DepartGroupMarkHelper;
import com.branoro.utils.OrgUtils;

import java.util.List;

public class SessionSearchAdapterNew extends BaseSearchAdapterNew<IMSession> {

    public SessionSearchAdapterNew(List<IMSession> data, SearchEnvNew sen) {
        super(data, sen);
        showHeader = true;
    }

    @Override
    protected void onBindItemHolder(BaseSearchAdapterNew.ItemHolder viewHolder, int position) {
        final ItemHolder holder = (ItemHolder) viewHolder;
        final IMSession session = getItem(position);
        // The session name is colored with A06 wherever it matches the current keyword.
        CharSequence name = StringUtils.setKeywordColor(holder.itemView.getContext(), session.getName(), getKeyword(), R.color.A06);
        // By default a checkbox tap acts like a row tap, so both share one handler; group rows
        // replace this listener below.
        holder.checkbox.setOnClickListener(v -> {
            holder.itemView.performClick();
        });
        if (session.getTag() instanceof TeamInfo) {
            final TeamInfo teamInfo = (TeamInfo) session.getTag();
            GlideUtil.loadGroupHead(holder.avatar, teamInfo);
            holder.description.setVisibility(View.GONE);
            // Group rows append the member count, so a name with 12 members becomes "Name(12)".
            // The concatenation keeps the highlighted spans of the name.
            name = TextUtils.concat(name, "(" + teamInfo.getMember_num() + ")");
            DepartGroupMarkHelper.setDepartMark(holder.name, teamInfo.isDepartGroup());
            // The checkbox mirrors hasChooseTeamInfo. A tap toggles the whole group through the
            // listener, then updates the map and re-reads it, so the map and checkbox stay in
            // step.
            holder.checkbox.setChecked(hasChooseTeamInfo.containsKey(teamInfo.getTeam_id()));
            holder.checkbox.setOnClickListener(v -> {
                if (hasChooseTeamInfo.containsKey(teamInfo.getTeam_id())) {
                    mOnItemClickListener.onRemoveAllClick(holder, teamInfo);
                    hasChooseTeamInfo.remove(teamInfo.getTeam_id());
                } else {
                    mOnItemClickListener.onChooseAllClick(holder, teamInfo);
                    hasChooseTeamInfo.put(teamInfo.getTeam_id(), true);
                }
                holder.checkbox.setChecked(hasChooseTeamInfo.containsKey(teamInfo.getTeam_id()));
            });
        } else {
            DepartGroupMarkHelper.setDepartMark(holder.name, false);
            // Person rows load the avatar by uid. When it arrives, a cached OrganizationUser
            // replaces the session tag, so later binds and clicks treat the row as that user;
            // without a cached user, the existing tag feeds the position-name subtitle.
            GlideUtil.createContactHead(holder.avatar, session.getUid(), true, new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    OrganizationUser user = OrgDaoFactory.getUserDao(holder.avatar.getContext()).getUserFromCache(session.getUid(), null);
                    if (user != null) {
                        session.setTag(user);
                    } else {
                        user = session.getTag() instanceof OrganizationUser ? (OrganizationUser) session.getTag() : null;
                    }
                    OrgUtils.setShowSubtitle(holder.description, user, OrgUtils.DisplayField.PositionName);
                    return false;
                }
            });
        }
        holder.name.setText(name);
        // Built only when selection is on, and used only by the single-choice branch for tags that
        // are not a person.
        final SessionSelectedItem sessionItem = env.selectable() ? new SessionSelectedItem(session) : null;
        // A person's checkbox shows whether an equal UserSelectedItem is already in the env's
        // selected set.
        if (session.getTag() instanceof OrganizationUser) {
            holder.checkbox.setChecked(
                    env.getSelectedItemSet().contains(new UserSelectedItem((OrganizationUser) session.getTag()))
            );
        }
        //部门单选多选显示选择框
        if (env.isMultiple() || (env.organizationSelection() && session.getTag() instanceof OrganizationDepart)) {
            holder.checkbox.setVisibility(View.VISIBLE);
        } else {
            holder.checkbox.setVisibility(View.GONE);
        }

        // The call button appears only for non-group rows in single-choice mode.
        if (!(session.getTag() instanceof TeamInfo) && !env.isMultiple()) {
            holder.callBtn.setVisibility(View.VISIBLE);
        } else {
            holder.callBtn.setVisibility(View.GONE);
        }
        // Outside selection mode the tap goes to onItemClick. In multi-select, groups toggle as
        // with the checkbox, and persons toggle if env.checkSelected allows it. In single-choice
        // mode a person is returned at once through chooseAndReturnData, and any other session
        // goes to onItemSelect once checkSelected passes.
        holder.itemView.setOnClickListener(v -> {
            if (env.selectable()) {
                if (env.isMultiple()) {
                    if (session.getTag() instanceof TeamInfo) {
                        final TeamInfo teamInfo = (TeamInfo) session.getTag();
                        if (hasChooseTeamInfo.containsKey(teamInfo.getTeam_id())) {
                            mOnItemClickListener.onRemoveAllClick(holder, teamInfo);
                            hasChooseTeamInfo.remove(teamInfo.getTeam_id());
                        } else {
                            mOnItemClickListener.onChooseAllClick(holder, teamInfo);
                            hasChooseTeamInfo.put(teamInfo.getTeam_id(), true);
                        }
                        holder.checkbox.setChecked(hasChooseTeamInfo.containsKey(teamInfo.getTeam_id()));
                    } else if (session.getTag() instanceof OrganizationUser) {
                        final UserSelectedItem item = new UserSelectedItem((OrganizationUser) session.getTag());
                        if (env.checkSelected(item)) {
                            // The selected set is not changed here. The checkbox is set to the
                            // opposite of the current membership, and that new state goes to
                            // onCheckChange.
                            holder.checkbox.setChecked(!env.getSelectedItemSet().contains(item));
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onCheckChange(viewHolder, item, holder.checkbox.isChecked());
                            }
                        }
                    }
                } else {
                    if (session.getTag() instanceof OrganizationUser) {
                        env.chooseAndReturnData(new UserSelectedItem((OrganizationUser) session.getTag()));
                    } else if (env.checkSelected(sessionItem)) {
                        mOnItemClickListener.onItemSelect(holder, sessionItem);
                    }
                }
            } else if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(viewHolder, session);
            }
        });
        holder.callBtn.setOnClickListener(v -> {
            // Only a listener that also implements OnContactsItemClickListener hears call taps;
            // with any other listener the button does nothing.
            if (mOnItemClickListener instanceof OnContactsItemClickListener) {
                ((OnContactsItemClickListener) mOnItemClickListener).onCallBtnClick(holder, session);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 1 gets the contact row layout with this class's ItemHolder; every other type
        // is built by BaseSearchAdapterNew.
        if (viewType == 1) {
            return new SessionSearchAdapterNew.ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.p_search_recycler_item_contacts, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void onBindTitleHolder(TitleHolder holder, int position) {
        // The base binding runs first and the title text is set afterwards, so this text is what
        // shows.
        super.onBindTitleHolder(holder, position);
        holder.title.setText(R.string.p_search_tab_latest_contact);
    }

    public static class ItemHolder extends BaseSearchAdapterNew.ItemHolder {
        ImageView avatar;
        TextView name;
        TextView description;
        AppCompatImageView callBtn;
        McCheckBox checkbox;

        public ItemHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            name = itemView.findViewById(R.id.name);
            description = itemView.findViewById(R.id.description);
            callBtn = itemView.findViewById(R.id.call_btn);
            checkbox = itemView.findViewById(R.id.checkbox);
        }
    }

    public interface OnContactsItemClickListener extends OnItemClickListener<IMSession> {

        void onCallBtnClick(ItemHolder holder, IMSession session);
    }
}
