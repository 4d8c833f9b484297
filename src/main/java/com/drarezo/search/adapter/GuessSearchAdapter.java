/*
 * Shows mixed guess-search results (chat sessions, service numbers and app modules) in one
 * contacts-style row layout, always with a header. updateGuessSearchBean sorts and installs a new
 * result list, and onBindItemHolder then picks a row variant from each result's type. Sessions
 * become a group, file-transfer or contact row with selection and call support, service numbers
 * get a subscribe button, and modules show their icon and name. Every secondary button (call,
 * subscribe, add) goes to the single onCallBtnClick of OnContactsItemClickListener, and only when
 * the registered listener implements it.
 */
package com.drarezo.search.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.drarezo.contacts.choose.item.SessionSelectedItem;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.model.IMSession;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.im.api.type.SidType;
import com.drarezo.mobile.sdk.R;
import com.drarezo.search.GuessSearchResult;
import com.drarezo.search.SearchEnv;
import com.drarezo.util.LocaleHelper;
import com.drarezo.util.StringUtils;
import com.drarezo.widget.McCheckBox;
import com.branoro.bean.UserAppAccess;
import com.branoro.database.factory.OrgDaoFactory;
import com.branoro.glide.GlideApp;
import com.branoro.glide.GlideUtil;
import com.branoro.map.sdk.model.ModuleInfo;
import com.branoro.model.OrganizationUser;
import com.branoro.serviceno.info.ServiceInfo;
import com.branoro.utils.DepartGroupMarkHelper;
import com.branoro.utils.OrgUtils;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class GuessSearchAdapter extends BaseSearchAdapter<GuessSearchResult> {
    public GuessSearchAdapter(List<GuessSearchResult> data, SearchEnv searchEnv) {
        super(data, searchEnv);
        // Sets the inherited showHeader flag to true from construction on.
        showHeader = true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All three result types share the contacts row layout for view type 1, and other types
        // come from the base adapter.
        if (viewType == 1) {
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.p_search_recycler_item_contacts, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void onBindTitleHolder(TitleHolder holder, int position) {
        super.onBindTitleHolder(holder, position);
        // Keeps the base title binding, then replaces its text with the guess-search tab string.
        holder.title.setText(R.string.p_search_tab_guess_search);
    }

    public void updateGuessSearchBean(List<GuessSearchResult> mGuessSearchBeans) {
        // The caller's list is sorted in place by GuessSearchResult's natural order, so the
        // argument is reordered as a side effect. The adapter's own data list is then cleared and
        // refilled, and notifyDataSetChanged rebinds every row.
        Collections.sort(mGuessSearchBeans);
        data.clear();
        data.addAll(mGuessSearchBeans);
        notifyDataSetChanged();
    }

    @Override
    protected void onBindItemHolder(BaseSearchAdapter.ItemHolder base, int position) {
        ItemHolder holder = (ItemHolder) base;
        GuessSearchResult item = getItem(position);
        // 1: session, 2: service number, 3: app module
        if (item.getType() == 1) {
            IMSession session = item.getImSession();
            holder.name.setText(StringUtils.setKeywordColor(holder.itemView.getContext(), session.getName(), getKeyword(), R.color.A06));
            // A session tagged with a TeamInfo is drawn as a group, with the group head, the
            // department mark, a star from the team's Boolean tag, and the member count appended
            // after the highlighted name.
            if (session.getTag() instanceof TeamInfo) {
                TeamInfo teamInfo = (TeamInfo) session.getTag();
                holder.star.setVisibility(teamInfo != null && teamInfo.getTag() != null && ((Boolean) teamInfo.getTag()) ? View.VISIBLE : View.GONE);
                if (teamInfo != null) {
                    GlideUtil.loadGroupHead(holder.avatar, teamInfo);
                    DepartGroupMarkHelper.setDepartMark(holder.name, teamInfo.isDepartGroup());
                    holder.name.append(String.format(Locale.getDefault(), "(%d)", teamInfo.getMember_num()));
                } else {
                    GlideUtil.loadGroupHead(holder.avatar, session.getIcon());
                    DepartGroupMarkHelper.setDepartMark(holder.name, false);
                }
                holder.description.setVisibility(View.VISIBLE);
                holder.description.setText(session.getSubTitle());
            } else if (SidManager.get().getType(session.getSid()) == SidType.FILE_TRANSFER) {
                holder.name.setText(R.string.p_contacts_file_transfer);
                holder.star.setVisibility(View.GONE);
                DepartGroupMarkHelper.setDepartMark(holder.name, false);
                holder.description.setVisibility(View.VISIBLE);
                holder.description.setText(session.getSubTitle());
                GlideUtil.loadFromResId(holder.avatar, R.drawable.p_session_file_tran);
            } else {
                DepartGroupMarkHelper.setDepartMark(holder.name, false);
                // Any other session is drawn as a contact whose tag, when present, is an
                // OrganizationUser. A null tag, or a false or null Boolean on it, hides the star.
                OrganizationUser tag = (OrganizationUser) session.getTag();
                holder.star.setVisibility(tag != null && tag.getTag() != null && ((Boolean) tag.getTag()) ? View.VISIBLE : View.GONE);
                holder.description.setVisibility(View.VISIBLE);
                // The subtitle text is written from the avatar load's callbacks. onLoadFailed
                // writes it from the current tag and returns false, so Glide handles the failure
                // itself.
                GlideUtil.createContactHead(holder.avatar, session.getUid(), session.getAppkey(), true, new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        OrgUtils.setShowSubtitle(holder.description, (OrganizationUser) session.getTag(), OrgUtils.DisplayField.DepartmentName, OrgUtils.DisplayField.PositionName);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // The cache lookup uses the org user's own appkey when the tag already
                        // holds one, and the session's appkey otherwise.
                        String appkey;
                        if (session.getTag() instanceof OrganizationUser) {
                            appkey = ((OrganizationUser) session.getTag()).getAppkey();
                        } else {
                            appkey = session.getAppkey();
                        }
                        OrganizationUser organizationUser = OrgDaoFactory.getUserDao(holder.avatar.getContext()).getUserFromCache(session.getUid(), appkey);
                        // A cache hit is stored back on the session as its tag, so later binds,
                        // including the call-button check, see that user. A miss keeps the
                        // existing tag. Returning false lets Glide still put the drawable into the
                        // avatar.
                        if (organizationUser != null) {
                            session.setTag(organizationUser);
                        } else {
                            organizationUser = (OrganizationUser) session.getTag();
                        }
                        OrgUtils.setShowSubtitle(holder.description, organizationUser, OrgUtils.DisplayField.DepartmentName, OrgUtils.DisplayField.PositionName);
                        return false;
                    }
                });
            }
            // itemData is built only in selection mode. The click lambda reads it only inside the
            // selectable branch.
            SessionSelectedItem itemData = null;
            if (env.selectable()) {
                itemData = new SessionSelectedItem(session);
            }
            if (env.isMultiple()) {
                holder.checkbox.setVisibility(View.VISIBLE);
                env.setCheckBoxCanChooseOwn(holder.checkbox, itemData);
            } else {
                holder.checkbox.setVisibility(View.GONE);
            }
            // The call button needs a non-null tag, a sid that is not file transfer, a tag that is
            // not a TeamInfo, and single-choice or plain mode. For example, a contact tagged with
            // an OrganizationUser shows it until multi-select is on.
            if (session.getTag() != null && SidManager.get().getType(session.getSid()) != SidType.FILE_TRANSFER
                    && !(session.getTag() instanceof TeamInfo) && !env.isMultiple()) {
                holder.callBtn.setVisibility(View.VISIBLE);
            } else {
                holder.callBtn.setVisibility(View.GONE);
            }
            // Checkbox taps replay the row click, so selection state changes in one place.
            holder.checkbox.setOnClickListener(v -> holder.itemView.performClick());
            SessionSelectedItem finalItemData = itemData;
            holder.itemView.setOnClickListener(v -> {
                if (env.selectable()) {
                    if (env.isMultiple()) {
                        // The toggle runs only when checkSelected accepts, and the new state
                        // inverts current membership in the selected set.
                        if (env.checkSelected(finalItemData)) {
                            if (env.getSelectedItemSet().contains(finalItemData)) {
                                holder.checkbox.setChecked(false);
                            } else {
                                holder.checkbox.setChecked(true);
                            }
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onCheckChange(base, finalItemData, holder.checkbox.isChecked());
                            }

                        }
                    } else {
                        // Single-select reports the pick through onItemSelect after checkSelected
                        // accepts it.
                        if (env.checkSelected(finalItemData)) {
                            mOnItemClickListener.onItemSelect(holder, finalItemData);
                        }
                    }
                } else {
                    if (mOnItemClickListener != null) {
                        // A plain click passes the whole GuessSearchResult, not the session.
                        mOnItemClickListener.onItemClick(base, item);
                    }
                }
            });
            // Call taps reach only a listener that implements OnContactsItemClickListener, and any
            // other listener ignores them.
            holder.callBtn.setOnClickListener(v -> {
                if (mOnItemClickListener instanceof OnContactsItemClickListener) {
                    ((OnContactsItemClickListener) mOnItemClickListener).onCallBtnClick(holder, item);
                }
            });
            // Session rows never show the add button.
            holder.btnAdd.setVisibility(View.GONE);
        } else if (item.getType() == 2) {
            holder.callBtn.setVisibility(View.GONE);
            holder.star.setVisibility(View.GONE);
            holder.checkbox.setVisibility(View.GONE);
            ServiceInfo info = item.getServiceInfo();
            GlideApp.with(holder.avatar)
                    .load(info.getIcon())
                    .placeholder(R.drawable.p_session_default_sn)
                    .transform(GlideUtil.createProfileTransform(holder.itemView.getContext()))
                    .into(holder.avatar);
            // The locale string from env's context selects which localized service title is shown
            // and highlighted.
            String locale = LocaleHelper.getLocale(env.context()).toString();
            holder.name.setText(StringUtils.setKeywordColor(holder.itemView.getContext(), info.getServiceTitle(locale), getKeyword(), R.color.A06));
            DepartGroupMarkHelper.setDepartMark(holder.name, false);
            holder.description.setVisibility(View.GONE);
            holder.btnAdd.setText(R.string.sn_subscribe);
            holder.itemView.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(base, item);
                }
            });
            holder.btnAdd.setVisibility(View.VISIBLE);
            // The label reads as subscribed when the service is already subscribed or when the
            // user lacks the subscribe access, but the colour follows only isHasSubed. So an
            // unsubscribed service without access shows the subscribed text in the sn_btn_sub_txt1
            // colour.
            if (info.isHasSubed() || !UserAppAccess.hasIM_MPM_SUBSCRIBE()) {
                holder.btnAdd.setText(R.string.sn_subscribed);
            } else {
                holder.btnAdd.setText(R.string.sn_subscribe);
            }
            holder.btnAdd.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), info.isHasSubed() ? R.color.sn_btn_sub_txt : R.color.sn_btn_sub_txt1));
            // The subscribe button reuses onCallBtnClick. Only the item's type tells it apart from
            // a session call.
            holder.btnAdd.setOnClickListener(v -> {
                if (mOnItemClickListener instanceof OnContactsItemClickListener) {
                    ((OnContactsItemClickListener) mOnItemClickListener).onCallBtnClick(holder, item);
                }
            });
        } else if (item.getType() == 3) {
            holder.callBtn.setVisibility(View.GONE);
            holder.star.setVisibility(View.GONE);
            holder.checkbox.setVisibility(View.GONE);
            ModuleInfo moduleInfo = item.getModuleInfo();
            // Module rows show the module icon and the highlighted name, with no description.
            GlideUtil.loadModuleIcon(holder.avatar, moduleInfo.getIcon());
            holder.name.setText(StringUtils.setKeywordColor(holder.itemView.getContext(), moduleInfo.getName(), getKeyword(), R.color.A06));
            DepartGroupMarkHelper.setDepartMark(holder.name, false);
            holder.description.setVisibility(View.GONE);
            holder.btnAdd.setVisibility(View.GONE);
            // The button text follows the favourite flag, add_app when not a favourite and
            // open_app otherwise, while the button itself stays hidden in this branch.
            if (!moduleInfo.isFavorite()) {
                holder.btnAdd.setText(R.string.add_app);
            } else {
                holder.btnAdd.setText(R.string.open_app);
            }
            holder.itemView.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(base, item);
                }
            });
            // Module button taps go through the same onCallBtnClick as calls and subscriptions.
            holder.btnAdd.setOnClickListener(v -> {
                if (mOnItemClickListener instanceof OnContactsItemClickListener) {
                    ((OnContactsItemClickListener) mOnItemClickListener).onCallBtnClick(holder, item);
                }
            });
        }
    }

    /**
     * One holder serves all three result types, and each branch of onBindItemHolder shows or hides
     * the views it uses. btnAdd is public, while the other views are package-private.
     */
    public static class ItemHolder extends BaseSearchAdapter.ItemHolder {

        ImageView avatar;
        TextView name;
        McCheckBox checkbox;
        TextView description;
        View star;
        AppCompatImageView callBtn;
        public Button btnAdd;

        public ItemHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            name = itemView.findViewById(R.id.name);
            description = itemView.findViewById(R.id.description);
            callBtn = itemView.findViewById(R.id.call_btn);
            checkbox = itemView.findViewById(R.id.checkbox);
            star = itemView.findViewById(R.id.img_star);
            btnAdd = itemView.findViewById(R.id.btn_add);
        }
    }

    /**
     * Adds one callback to the base item listener for every secondary button: call on session
     * rows, subscribe on service rows and add or open on module rows. Each call receives the whole
     * GuessSearchResult.
     */
    public interface OnContactsItemClickListener extends OnItemClickListener<GuessSearchResult> {
        void onCallBtnClick(ItemHolder holder, GuessSearchResult bean);
    }
}
