/*
 * Renders service-account search results, with view type 1 as the row and title and footer rows
 * from the base adapter with fixed texts. Each row loads the account icon, shows the title in the
 * locale captured at construction with the keyword highlighted, and forwards row taps to
 * onItemClick. A subscribe button appears only for accounts not yet subscribed when the user has
 * the subscribe permission. Its taps go to the listener as an OnSubscriptionItemClickListener.
 */
package com.drarezo.search.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.mobile.sdk.R;
import com.drarezo.sdk.MxApplication;
import com.drarezo.search.SearchEnv;
import com.drarezo.util.LocaleHelper;
import com.drarezo.util.StringUtils;
import com.branoro.bean.UserAppAccess;
import com.branoro.glide.GlideApp;
import com.branoro.glide.GlideUtil;
import com.branoro.serviceno.info.ServiceInfo;

import java.util.List;

public class SubscriptionSearchAdapter extends BaseSearchAdapter<ServiceInfo> {

    /**
     * Read once in the constructor, so a language change after creation is not reflected by this
     * adapter.
     */
    private final String locale;

    public SubscriptionSearchAdapter(List<ServiceInfo> data, SearchEnv env) {
        super(data, env);
        locale = LocaleHelper.getLocale(MxApplication.getInstance()).toString();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.p_search_recycler_item_subscription, parent, false);
                return new ItemHolder(view);
            default:
                return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    protected void onBindTitleHolder(TitleHolder holder, int position) {
        super.onBindTitleHolder(holder, position);
        holder.title.setText(R.string.p_search_tab_subscriptions);
    }

    @Override
    protected void onBindFooterHolder(FooterHolder holder, int position) {
        super.onBindFooterHolder(holder, position);
        holder.description.setText(R.string.search_more_record);
    }

    @Override
    protected void onBindItemHolder(final BaseSearchAdapter.ItemHolder baseHolder, int position) {
        final ItemHolder holder = (ItemHolder) baseHolder;
        final ServiceInfo item = getItem(position);
        // The placeholder shows while loading and when the icon is absent, and the profile
        // transform shapes the final image.
        GlideApp.with(holder.avatar)
                .load(item.getIcon())
                .placeholder(R.drawable.p_session_default_sn)
                .transform(GlideUtil.createProfileTransform(holder.itemView.getContext()))
                .into(holder.avatar);
        // The title is picked for the captured locale before the keyword is highlighted.
        holder.name.setText(StringUtils.setKeywordColor(holder.itemView.getContext(), item.getServiceTitle(locale), getKeyword(), R.color.A06));
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(baseHolder, item);
            }
        });

        // Visibility is set on every bind so a recycled row never keeps a button state from
        // another account.
        if (!item.isHasSubed() && UserAppAccess.hasIM_MPM_SUBSCRIBE()) {
            holder.btnSubscribe.setVisibility(View.VISIBLE);
        } else {
            holder.btnSubscribe.setVisibility(View.GONE);
        }
        // The colour is still set by subscription state, but the button is only visible when
        // unsubscribed, so sn_btn_sub_txt1 is the colour seen.
        holder.btnSubscribe.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), item.isHasSubed() ? R.color.sn_btn_sub_txt : R.color.sn_btn_sub_txt1));
        holder.btnSubscribe.setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                ((OnSubscriptionItemClickListener) mOnItemClickListener).onSubscriptBtnClick(holder, item);
            }
        });
    }

    /**
     * btnSubscribe is public so the subscribe listener can change the button it receives.
     */
    public static class ItemHolder extends BaseSearchAdapter.ItemHolder {
        ImageView avatar;
        TextView name;
        public Button btnSubscribe;

        public ItemHolder(@NonNull View view) {
            super(view);
            avatar = view.findViewById(R.id.avatar);
            name = view.findViewById(R.id.name);
            btnSubscribe = view.findViewById(R.id.btn_add);
        }
    }

    /**
     * Listener variant that also receives subscribe-button taps along with the account.
     */
    public interface OnSubscriptionItemClickListener extends OnItemClickListener<ServiceInfo> {
        void onSubscriptBtnClick(ItemHolder baseHolder, ServiceInfo data);
    }
}
