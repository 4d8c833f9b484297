/*
 * Shows group members as avatar tiles, optionally followed by an add tile, and reports taps
 * through OnItemClick. The add tile is a null entry appended by setData. getItemViewType maps null
 * to TYPE_MORE, and onBindViewHolder loads either the member's head or the add icon into the same
 * MyHolder layout. Clicks are throttled, so repeated taps within 500 ms count once.
 */
package com.drarezo.session.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding2.view.RxView;
import com.drarezo.im.api.model.Member;
import com.drarezo.mobile.sdk.R;
import com.branoro.glide.GlideUtil;
import com.branoro.widget.itemtouch.ItemTouchHelperViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class GroupSettingMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Created lazily by getData, which every reader goes through, so it is never null when read.
     */
    private List<Member> list;
    private Context context;
    private final static int TYPE_MODULE = 0;
    private final static int TYPE_MORE = 1;
    private OnItemClick onItemClick;

    public GroupSettingMemberAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Both view types inflate the same layout and use MyHolder; they differ only in what the
        // bind loads into the icon.
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.p_session_group_setting_member_item, viewGroup, false));
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks the add tile; for example, three members with isAdd true give the
        // types 0, 0, 0, 1.
        return getData().get(position) == null ? TYPE_MORE : TYPE_MODULE;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder.getItemViewType() == TYPE_MODULE) {
            MyHolder holder = (MyHolder) viewHolder;
            Member account = getData().get(i);
            GlideUtil.createContactHead(holder.icon_iv, account.getAccount(), account.getAccountApp());
            // throttleFirst passes the first click and drops the rest for 500 ms; the index i
            // passed on is the position at bind time.
            RxView.clicks(holder.itemView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> {
                if (onItemClick != null) onItemClick.onItemClick(account, i);
            });
        } else if (viewHolder.getItemViewType() == TYPE_MORE) {
            MyHolder holder = (MyHolder) viewHolder;
            GlideUtil.loadFromResId(holder.icon_iv, R.drawable.p_session_group_setting_add);
            RxView.clicks(holder.itemView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> {
                if (onItemClick != null) onItemClick.onMoreClick();
            });
        }
    }

    private List<Member> getData() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    public int getItemCount() {
        return getData().size();
    }


    /**
     * @param datas   数据源
     * @param isAdd 是否添加新增按钮
     */
    public void setData(@Nullable List<Member> datas, boolean isAdd) {
        // Does not notify the adapter, so the caller must refresh the RecyclerView after calling
        // it; a null or empty list with isAdd true leaves only the add tile.
        getData().clear();
        if (datas != null && !datas.isEmpty()) {
            getData().addAll(datas);
        }
        if (isAdd) {
            getData().add(null);
        }
    }

    /**
     * Item-touch callbacks shade the tile light gray while it is held and restore the selector
     * background afterwards.
     */
    private class MyHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        public AppCompatImageView icon_iv;


        public MyHolder(View itemView) {
            super(itemView);

            icon_iv = itemView.findViewById(R.id.icon_iv);
        }

        @Override
        public void onItemSelected() {
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundResource(R.drawable.selector_list_item);
        }
    }

    public interface OnItemClick {
        void onItemClick(Member member, int index);

        void onMoreClick();
    }
}
