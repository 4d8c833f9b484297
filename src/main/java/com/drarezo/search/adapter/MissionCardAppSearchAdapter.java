/*
 * Shows app (ModuleInfo) search hits as item rows inside the title/item/footer layout that
 * BaseSearchAdapter provides. Each row shows icon, name and summary. In multiple-selection mode a
 * checkbox replaces the call button, and a row click toggles it through the SearchEnv's selection
 * rules. In single mode a row click goes to onItemClick, and the call button goes to
 * onCallBtnClick when the listener is an OnAppItemClickListener.
 */
package com.drarezo.search.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.contacts.choose.item.AppSelectedItem;
import com.drarezo.mobile.sdk.R;
import com.drarezo.search.SearchEnv;
import com.drarezo.widget.McCheckBox;
import com.branoro.glide.GlideUtil;
import com.branoro.map.sdk.model.ModuleInfo;

import java.util.List;

public class MissionCardAppSearchAdapter extends BaseSearchAdapter<ModuleInfo> {

    public MissionCardAppSearchAdapter(List<ModuleInfo> list, SearchEnv env) {
        super(list, env);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // view type 1 is the item row
        if(viewType == 1){
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.p_search_recycler_item_contacts, parent, false));
        }
        // Any other view type gets the base class's holder.
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void onBindTitleHolder(TitleHolder holder, int position) {
        // Labels this section's title row as the app tab.
        holder.title.setText(R.string.p_search_tab_app);
    }

    @Override
    protected void onBindItemHolder(BaseSearchAdapter.ItemHolder holder, int position) {
        ItemHolder itemHolder = (ItemHolder) holder;
        ModuleInfo item = getItem(position);

        GlideUtil.loadModuleIcon(itemHolder.avatar, item.getIcon());
        itemHolder.name.setText(item.getName());
        itemHolder.description.setText(item.getSummary());
        
        // A selection wrapper exists only when the env allows selection; otherwise null is handed
        // to the env and to onCheckChange.
        AppSelectedItem selectedItem = null;
        if(env.selectable()){
            selectedItem = new AppSelectedItem(item);
        }
        if(env.isMultiple()){
            itemHolder.checkbox.setVisibility(View.VISIBLE);
            itemHolder.callBtn.setVisibility(View.GONE);
            // The env decides the checkbox's state for this item.
            env.setCheckBoxCanChooseOwn(itemHolder.checkbox, selectedItem);
        }else{
            itemHolder.checkbox.setVisibility(View.GONE);
            itemHolder.callBtn.setVisibility(View.VISIBLE);
        }

        // The checkbox does not toggle itself, so it forwards its click to the row, and all state
        // changes happen in the row listener.
        itemHolder.checkbox.setOnClickListener(v -> itemHolder.itemView.performClick());
        AppSelectedItem finalSelectedItem = selectedItem;
        itemHolder.itemView.setOnClickListener(v->{
            if (env.isMultiple()) {
                // Only when the env allows the change, the checkbox is set to the opposite of
                // current set membership: already selected becomes unchecked, otherwise checked.
                // The adapter itself never edits the selected set; the listener then gets the new
                // checked state.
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
                mOnItemClickListener.onItemClick(holder, item);
            }
        });
        // A plain OnItemClickListener ignores the call button; only the app-specific interface
        // receives it.
        itemHolder.callBtn.setOnClickListener(v -> {
            if (mOnItemClickListener instanceof OnAppItemClickListener) {
                ((OnAppItemClickListener) mOnItemClickListener).onCallBtnClick(itemHolder, item);
            }
        });
    }

    @Override
    protected void onBindFooterHolder(FooterHolder holder, int position) {
        // The base binds the footer first, then its text is replaced with the "more records"
        // string.
        super.onBindFooterHolder(holder, position);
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
            // Turns off self-toggling so that only the row click listener changes the checked
            // state.
            checkbox.enableToggleOnClick(false);
        }
    }

    /**
     * Adds the call-button callback for app rows on top of the base row and check callbacks.
     */
    public interface OnAppItemClickListener extends OnItemClickListener<ModuleInfo> {
        void onCallBtnClick(ItemHolder holder, ModuleInfo item);
    }
}
