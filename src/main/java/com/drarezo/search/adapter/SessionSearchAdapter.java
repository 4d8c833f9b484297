/*
 * Renders recent-session search results in a RecyclerView. View type 1 is a result row, and every
 * other view type goes to the base adapter. Each row is bound from an IMSession whose tag marks it
 * as a group (TeamInfo) or a contact (OrganizationUser). That choice decides the avatar, the star,
 * the member count, the subtitle and whether the call button shows. Row clicks are routed through
 * the SearchEnv selection rules to mOnItemClickListener. For contacts, the avatar load callback
 * swaps in a fresher cached user as the tag and then fills the subtitle.
 */
package com.drarezo.search.adapter;

import android.graphics.drawable.Drawable;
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
import com.drarezo.im.api.model.IMSession;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.mobile.sdk.R;
import com.drarezo.search.SearchEnv;
import com.drarezo.session.bean.GroupMarkHelper;
import com.drarezo.util.StringUtils;
import com.drarezo.widget.McCheckBox;
import com.branoro.database.factory.OrgDaoFactory;
import com.branoro.glide.GlideUtil;
import com.branoro.model.OrganizationUser;
import com.branoro.utils.OrgUtils;

import java.util.List;
import java.util.Locale;

public class SessionSearchAdapter extends BaseSearchAdapter<IMSession> {

    public SessionSearchAdapter(List<IMSession> data, SearchEnv env) {
        super(data, env);
        // The header row is enabled here; its text is supplied by onBindTitleHolder.
        this.showHeader = true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only type 1 gets the contacts row layout; title and footer types come from the base
        // adapter.
        switch (viewType) {
            case 1:
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.p_search_recycler_item_contacts, parent, false);
                return new ItemHolder(view);
            default:
                return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    protected void onBindTitleHolder(TitleHolder holder, int position) {
        super.onBindTitleHolder(holder, position);
        holder.title.setText(R.string.p_search_tab_latest_contact);
    }

    @Override
    protected void onBindItemHolder(BaseSearchAdapter.ItemHolder baseHolder, int position) {
        ItemHolder holder = (ItemHolder) baseHolder;
        IMSession session = getItem(position);
        // The name must be set first because the group mark and the member count below append to
        // this same text.
        holder.name.setText(StringUtils.setKeywordColor(holder.itemView.getContext(), session.getName(), getKeyword(), R.color.A06));
        SessionSelectedItem selectedItem = null;
        // A null tag fails this instanceof test, so sessions without a tag are bound as contacts
        // with no star.
        if (session.getTag() instanceof TeamInfo) {
            TeamInfo team = (TeamInfo) session.getTag();
            // The star shows only when the team's tag is a true Boolean.
            holder.star.setVisibility(team != null && team.getTag() != null && (boolean) team.getTag() ? View.VISIBLE : View.GONE);
            if (team != null) {
                GlideUtil.loadGroupHead(holder.avatar,team);
                GroupMarkHelper.mark(holder.itemView.getContext(), team.getTeam_id(), holder.name);
                // Appends the member count to the highlighted name, for example "Dev" with 12
                // members becomes "Dev(12)".
                holder.name.append(String.format(Locale.getDefault(), "(%d)", team.getMember_num()));
            } else {
                GlideUtil.loadGroupHead(holder.avatar,session.getIcon());
                // Without TeamInfo the head is loaded from the session icon, and the mark call
                // still runs with a null id.
                GroupMarkHelper.mark(holder.itemView.getContext(), null, holder.name);
            }
            // Group rows never show a subtitle line.
            holder.description.setVisibility(View.GONE);
        } else {
            GroupMarkHelper.mark(holder.itemView.getContext(), null, holder.name);
            OrganizationUser organizationUser = (OrganizationUser) session.getTag();
            holder.star.setVisibility(organizationUser != null && organizationUser.getTag() != null && (boolean) organizationUser.getTag() ? View.VISIBLE : View.GONE);
            // The contact subtitle is filled only when the avatar loads. Returning false from
            // onLoadFailed lets Glide handle the failure as usual, and the description is then
            // left untouched.
            GlideUtil.createContactHead(holder.avatar, session.getUid(), session.getAppkey(), true, new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // Prefers the app key of the user already in the tag and falls back to the
                    // session's own key.
                    String appKey = session.getTag() instanceof OrganizationUser ? ((OrganizationUser) session.getTag()).getAppkey() : session.getAppkey();
                    // A cache hit replaces the session tag, so later binds and the call-button
                    // check see the newer user. On a miss the existing tag is used, which may be
                    // null.
                    OrganizationUser userFromCache = OrgDaoFactory.getUserDao(holder.avatar.getContext()).getUserFromCache(session.getUid(), appKey);
                    if (userFromCache != null) {
                        session.setTag(userFromCache);
                    } else {
                        userFromCache = (OrganizationUser) session.getTag();
                    }
                    OrgUtils.setShowSubtitle(holder.description, userFromCache, OrgUtils.DisplayField.DepartmentName, OrgUtils.DisplayField.PositionName);
                    // Returning false lets Glide still put the drawable into the avatar view.
                    return false;
                }
            });

        }

        // The selection item exists only in selectable mode; otherwise it stays null for the
        // checks below.
        if (env.selectable()) {
            selectedItem = new SessionSelectedItem(session);
        }

        if (env.isMultiple()) {
            holder.checkbox.setVisibility(View.VISIBLE);
            env.setCheckBoxCanChooseOwn(holder.checkbox, selectedItem);
        } else {
            holder.checkbox.setVisibility(View.GONE);
        }
        // The call button is offered only for contact rows with a known user, and never while
        // multi-selecting.
        if (session.getTag() == null || session.getTag() instanceof TeamInfo || env.isMultiple()) {
            holder.callBtn.setVisibility(View.GONE);
        } else {
            holder.callBtn.setVisibility(View.VISIBLE);
        }

        // A checkbox tap is forwarded to the row click, so the toggle logic runs in one place.
        holder.checkbox.setOnClickListener(v -> holder.itemView.performClick());

        // Effectively final copy so the click lambda can capture the possibly-null selection item.
        SessionSelectedItem finalSelectedItem = selectedItem;
        holder.itemView.setOnClickListener(v -> {

            if (env.selectable()) {
                if (env.isMultiple()) {
                    // After checkSelected allows it, the checkbox is flipped against the current
                    // selected set: an item already in the set becomes unchecked. The new checked
                    // state is then reported to the listener.
                    if (env.checkSelected(finalSelectedItem)) {
                        if (env.getSelectedItemSet().contains(finalSelectedItem)) {
                            holder.checkbox.setChecked(false);
                        } else {
                            holder.checkbox.setChecked(true);
                        }
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onCheckChange(baseHolder, finalSelectedItem, holder.checkbox.isChecked());
                        }
                    }
                } else {
                    // Single-select mode reports the item as chosen, without any checkbox state.
                    if (env.checkSelected(finalSelectedItem)) {
                        mOnItemClickListener.onItemSelect(holder, finalSelectedItem);
                    }
                }

            } else {
                // When selection is off, the click carries the raw session instead of a selection
                // item.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(baseHolder, session);
                }
            }
        });

        holder.callBtn.setOnClickListener(view -> {
            // Call-button taps are reported only to listeners that also implement
            // OnContactsItemClickListener; other listeners ignore them.
            if (mOnItemClickListener instanceof OnContactsItemClickListener) {
                ((OnContactsItemClickListener) mOnItemClickListener).onCallBtnClick(holder, session);
            }
        });
    }

    /**
     * Holds the contacts-row views looked up once per inflated row.
     */
    public static class ItemHolder extends BaseSearchAdapter.ItemHolder {
        ImageView avatar;
        TextView name;
        View star;
        TextView description;
        McCheckBox checkbox;
        AppCompatImageView callBtn;

        public ItemHolder(@NonNull View view) {
            super(view);
            avatar = view.findViewById(R.id.avatar);
            name = view.findViewById(R.id.name);
            callBtn = view.findViewById(R.id.call_btn);
            checkbox = view.findViewById(R.id.checkbox);
            star = view.findViewById(R.id.img_star);
            description = view.findViewById(R.id.description);
        }
    }

    /**
     * Listener variant that also receives call-button taps for contact rows.
     */
    public interface OnContactsItemClickListener extends OnItemClickListener<IMSession> {
        void onCallBtnClick(ItemHolder holder,IMSession contacts);
    }
}
