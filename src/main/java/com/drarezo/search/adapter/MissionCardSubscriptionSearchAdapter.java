/*
 * Shows subscription (ServiceInfo) search hits as item rows inside BaseSearchAdapter's
 * title/item/footer structure. Each row shows icon, title and summary. In multiple-selection mode
 * the checkbox replaces the call button, and row clicks change selection only when the SearchEnv
 * allows it, reporting the new state through onCheckChange. In single mode a row click reaches
 * onItemClick, and the call button reaches onCallBtnClick only for an
 * OnSubscriptionItemClickListener. The SearchEnv is shared across rows and holds the selection
 * mode and the selected-item set the rows read.
 */
package com.drarezo.search.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.contacts.choose.item.ServiceNoSelectedItem;
import com.drarezo.mobile.sdk.R;
import com.drarezo.search.SearchEnv;
import com.drarezo.widget.McCheckBox;
import com.branoro.glide.GlideApp;
import com.branoro.glide.GlideUtil;
import com.branoro.serviceno.info.ServiceInfo;

import java.util.List;

public class MissionCardSubscriptionSearchAdapter extends BaseSearchAdapter<ServiceInfo> {

    public MissionCardSubscriptionSearchAdapter(List<ServiceInfo> list, SearchEnv env) {
        super(list, env);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // view type 1 is the item row
        if(viewType == 1){
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.p_search_recycler_item_contacts, parent, false));
        }
        // Title and footer types, and any other type, are built by the base class.
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void onBindTitleHolder(TitleHolder holder, int position) {
        // The title row names the subscriptions tab.
        holder.title.setText(R.string.p_search_tab_subscriptions);
    }

    @Override
    protected void onBindItemHolder(BaseSearchAdapter.ItemHolder holder, int position) {
        ItemHolder itemHolder = (ItemHolder) holder;
        ServiceInfo item = getItem(position);

        // Loads the service icon with the default service-number image as placeholder and the
        // profile transform applied, reusing the holder's ImageView as the Glide target.
        GlideApp.with(itemHolder.avatar)
                .load(item.getIcon())
                .placeholder(R.drawable.p_session_default_sn)
                .transform(GlideUtil.createProfileTransform(itemHolder.itemView.getContext()))
                .into(itemHolder.avatar);
        itemHolder.name.setText(item.getTitle());
        itemHolder.description.setText(item.getSummary());

        // Built only when the env is selectable; with selection off, null reaches
        // setCheckBoxCanChooseOwn and onCheckChange.
        ServiceNoSelectedItem selectedItem = null;
        if(env.selectable()){
            selectedItem = new ServiceNoSelectedItem(item);
        }
        if(env.isMultiple()){
            itemHolder.checkbox.setVisibility(View.VISIBLE);
            itemHolder.callBtn.setVisibility(View.GONE);
            env.setCheckBoxCanChooseOwn(itemHolder.checkbox, selectedItem);
        }else{
            itemHolder.checkbox.setVisibility(View.GONE);
            itemHolder.callBtn.setVisibility(View.VISIBLE);
        }

        // Because the holder disables self-toggling, checkbox taps are routed through the row
        // listener so state changes in one place.
        itemHolder.checkbox.setOnClickListener(v -> itemHolder.itemView.performClick());
        ServiceNoSelectedItem finalSelectedItem = selectedItem;
        itemHolder.itemView.setOnClickListener(v->{
            if (env.isMultiple()) {
                // checkSelected gates the change; when it passes, membership in the env's selected
                // set is inverted on the checkbox (in set → unchecked, not in set → checked). The
                // adapter leaves the set itself unchanged.
                if(env.checkSelected(finalSelectedItem)){
                    if(env.getSelectedItemSet().contains(finalSelectedItem)){
                        itemHolder.checkbox.setChecked(false);
                    }else{
                        itemHolder.checkbox.setChecked(true);
                    }
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onCheckChange(holder, finalSelectedItem, itemHolder.checkbox.isChecked());
                    }
                }
            } else if (mOnItemClickListener != null) {
                // In single mode the raw ServiceInfo is passed, not the selection wrapper.
                mOnItemClickListener.onItemClick(holder, item);
            }
        });
        itemHolder.callBtn.setOnClickListener(v -> {
            // Listeners that do not implement the subscription interface get no call-button
            // events.
            if (mOnItemClickListener instanceof OnSubscriptionItemClickListener) {
                ((OnSubscriptionItemClickListener) mOnItemClickListener).onCallBtnClick(itemHolder, item);
            }
        });
    }

    @Override
    protected void onBindFooterHolder(FooterHolder holder, int position) {
        super.onBindFooterHolder(holder, position);
        // Replaces the footer text after the base binding with the "more records" string.
        holder.description.setText(R.string.search_more_record);
    }

    public static class ItemHolder extends BaseSearchAdapter.ItemHolder {

        ImageView avatar;
        TextView name;
        TextView description;
        AppCompatImageView callBtn;
        McCheckBox checkbox;
        View star;

        public ItemHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.avatar);
            name = view.findViewById(R.id.name);
            description = view.findViewById(R.id.description);
            callBtn = view.findViewById(R.id.call_btn);
            checkbox = view.findViewById(R.id.checkbox);
            star = view.findViewById(R.id.img_star);
            // Checked state changes only through setChecked in the row listener.
            checkbox.enableToggleOnClick(false);
        }
    }

    /**
     * Adds the call-button callback for subscription rows.
     */
    public interface OnSubscriptionItemClickListener extends OnItemClickListener<ServiceInfo> {

        void onCallBtnClick(ItemHolder holder, ServiceInfo item);
    }
}
