/*
 * Binds a list of found-menu entries to rows, each with an icon, a localized name and a capped
 * count badge, and opens the entry's link in a web page when a row is tapped. The first row of
 * each group gets a group header. The list is used as given, so it must already be ordered by
 * group for each header to appear once. setData swaps the list and redraws all rows.
 */
package com.drarezo.found.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.found.adapter.holder.FoundHolder;
import com.drarezo.mobile.sdk.R;
import com.drarezo.util.LocaleHelper;
import com.branoro.common.sdk.util.URL;
import com.branoro.commonui.type.From;
import com.branoro.commonui.util.WebHelper;
import com.branoro.glide.GlideApp;
import com.branoro.map.sdk.rest.result.FoundMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * @描述 发现列表适配器
 */
public class FoundAdapter extends RecyclerView.Adapter<FoundHolder> {

    List<FoundMenu> data = new ArrayList<>();

    public FoundAdapter(List<FoundMenu> data) {
        this.data = data;
    }

    @Override
    public FoundHolder onCreateViewHolder(ViewGroup parent, int typeKey) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_adapter_found_item, parent, false);
        return new FoundHolder(inflate);
    }
    @Override
    public void onBindViewHolder(FoundHolder holder, int position) {
        final FoundMenu foundMenu = data.get(position);

        // A row starts a group when it is the first row or its group differs from the row above,
        // so groups A, A, B give headers on rows 0 and 2.
        boolean start = position == 0
                || !TextUtils.equals(data.get(position - 1).getFindMenuGroup(), foundMenu.getFindMenuGroup());
        holder.setStart(start);

        GlideApp.with(holder.iv_found.getContext())
                .load(URL.getDownloadUrl(foundMenu.getIcon()))
                .placeholder(R.drawable.appicon)
                .into(holder.iv_found);
        final String language = LocaleHelper.getLanguage(holder.itemView.getContext());
        // Any language matching "zh" shows the Chinese name, and every other language shows the
        // English one.
        if(TextUtils.equals(language, Locale.SIMPLIFIED_CHINESE.getLanguage())){
            holder.tv_found.setText(foundMenu.getFindMenuName());
        }else {
            holder.tv_found.setText(foundMenu.getFindMenuNameEn());
        }
        if(foundMenu.getTastCount()>0){
            holder.tv_count.setVisibility(View.VISIBLE);
            // Counts above 99 are capped, so 150 shows "99+" and 5 shows "5"; zero or a negative
            // count hides the badge.
            holder.tv_count.setText(foundMenu.getTastCount()>99?"99+":foundMenu.getTastCount()+"");
        }else {
            holder.tv_count.setVisibility(View.GONE);
        }
        holder.found_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page title is always the Chinese menu name, whatever the display language.
                open(v,foundMenu.getHrefContent(),foundMenu.getFindMenuName());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return data == null ? 0 :data.size();
    }

    private void open(View view, String url,String findMenuName) {
        WebHelper.intent(view.getContext())
                .from(From.WEB)
                .title(findMenuName)
                .url(url)
                .updateCheck(true)
                .start();
    }

    public void setData(List<FoundMenu> data) {
        this.data = data;
        notifyDataSetChanged();
    }
}
