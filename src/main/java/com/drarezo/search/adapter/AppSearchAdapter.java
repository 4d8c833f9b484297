/*
 * Shows app modules as one section of search results, built on BaseSearchAdapter. The base class
 * decides which positions are header, item or footer rows. This class inflates the module row,
 * sets the section title and footer label, and binds each module. The adapter's keyword drives the
 * highlighted name. Row taps go to the shared listener with the module.
 */
package com.drarezo.search.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.mobile.sdk.R;
import com.drarezo.search.SearchEnv;
import com.drarezo.util.StringUtils;
import com.branoro.glide.GlideUtil;
import com.branoro.map.sdk.model.ModuleInfo;

import java.util.List;

public class AppSearchAdapter extends BaseSearchAdapter<ModuleInfo> {

    public AppSearchAdapter(List<ModuleInfo> data, SearchEnv env) {
        super(data, env);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Only ITEM rows need the module layout; HEADER and FOOTER fall through to the base class,
        // which throws for any other type.
        if (viewType == ITEM) {
            return new AppSearchAdapter.ItemHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.p_search_recycler_item_module, viewGroup, false));
        }
        return super.onCreateViewHolder(viewGroup, viewType);
    }

    @Override
    protected void onBindTitleHolder(TitleHolder holder, int position) {
        // The base title hook does nothing, so the section label comes entirely from the next
        // line.
        super.onBindTitleHolder(holder, position);
        holder.title.setText(R.string.p_search_tab_app);
    }

    @Override
    protected void onBindFooterHolder(FooterHolder viewHolder, int position) {
        // The base binding sets the visibility of the footer parts and the tips text; the
        // description label is filled in afterwards.
        super.onBindFooterHolder(viewHolder, position);
        viewHolder.description.setText(R.string.search_more_record);
    }

    @Override
    protected void onBindItemHolder(BaseSearchAdapter.ItemHolder holder, int position) {
        AppSearchAdapter.ItemHolder viewHolder = (AppSearchAdapter.ItemHolder) holder;
        ModuleInfo entity = getItem(position);
        GlideUtil.loadModuleIcon(viewHolder.avatar, entity.getIcon());
        // The name is coloured where it matches the adapter's current keyword, so setKeyword must
        // be called before binding for highlighting to appear.
        viewHolder.name.setText(StringUtils.setKeywordColor(viewHolder.itemView.getContext(), entity.getName(), getKeyword(), R.color.A06));
        // Modules marked favorite get the open label and others get the add label; this binding
        // attaches no listener to the button itself.
        if (!entity.isFavorite()) {
            viewHolder.btnAdd.setText(R.string.add_app);
        } else {
            viewHolder.btnAdd.setText(R.string.open_app);
        }
        viewHolder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(holder, entity);
            }
        });
    }

    public static class ItemHolder extends BaseSearchAdapter.ItemHolder {
        ImageView avatar;
        TextView name;
        public Button btnAdd;

        public ItemHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            name = itemView.findViewById(R.id.name);
            btnAdd = itemView.findViewById(R.id.btn_add);
        }
    }
}
