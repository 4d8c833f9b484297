/*
 * Shows services in a RecyclerView with a search entry as the first row and one row per service
 * below it, each with a subscribe button. Adapter position 0 is always the header, so data index i
 * sits at adapter position i + 1, and every bind and notify call adjusts for that offset. Taps on
 * the header, a row or its button go to a single OnItemClickListener, which may be unset.
 */
package com.branoro.serviceno.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.drarezo.util.LocaleHelper;
import com.drarezo.util.SizeUtils;
import com.branoro.serviceno.R;
import com.branoro.serviceno.info.ServiceInfo;

import java.util.ArrayList;
import java.util.List;

public class ServiceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;  //头布局。
    private static final int TYPE_ITEM = 1;  //常规布局。
    private List<ServiceInfo> mData = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new SearchHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_service_search, parent, false));
        } else {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_service_list_item, parent, false));
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof Holder) {
            Holder itemHolder = (Holder) holder;
            // Data rows start at adapter position 1, so one is subtracted to skip the header.
            ServiceInfo info = mData.get(position - 1);
            itemHolder.name.setText(info.getServiceTitle(LocaleHelper.getLocale(itemHolder.itemView.getContext()).toString()));
            itemHolder.summary.setText(info.getServiceSubTitle(LocaleHelper.getLocale(itemHolder.itemView.getContext()).toString()));
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.sn_default_icon)
                    .centerCrop()
                    .transforms(new CenterCrop(), new RoundedCorners(SizeUtils.dp2px(itemHolder.itemView.getContext(), 8f)))
                    .dontAnimate();
            Glide.with(itemHolder.itemView.getContext())
                    .load(info.getIcon())
                    .apply(options)
                    .into(itemHolder.icon);

            // Button text and color both follow whether the service is already subscribed.
            // Visibility is also set on every bind, so a reused view always shows the button.
            itemHolder.subscribeBtn.setText(info.isHasSubed() ? R.string.sn_subscribed : R.string.sn_subscribe);
            itemHolder.subscribeBtn.setVisibility(View.VISIBLE);
            itemHolder.subscribeBtn.setTextColor(ContextCompat.getColor(itemHolder.itemView.getContext(), info.isHasSubed() ? R.color.sn_btn_sub_txt : R.color.sn_btn_sub_txt1));

            // The listener field is read at tap time, so a listener set after binding still
            // receives the tap.
            itemHolder.itemView.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(itemHolder, info);
                }
            });
            itemHolder.subscribeBtn.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onButtonClick(itemHolder, info);
                }
                Bundle properties = new Bundle();
                properties.putString("module_name1", "通讯录");
                properties.putString("module_name2", "已关注服务号");
                properties.putString("module_name3", "全部服务号");
                properties.putString("page_name", "全部服务号");
                properties.putString("object_type", "subscription");
                properties.putString("object_name", info.getTitle());
                properties.putString("object_id", info.getSid());
                properties.putString("page_eng_name", "page_all_subscription");
                properties.putString("unique_id", "20000056");
                properties.putString("element_id", "click_button_follow");
                properties.putString("element_content", "关注");
            });
        } else {
            holder.itemView.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onSearchClick(holder);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // With no data, neither the header nor any rows are shown. Otherwise the count is the data
        // plus the header, so 3 services give 4.
        return mData.isEmpty() ? 0 : mData.size() + 1;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        TextView name;
        TextView summary;
        ImageView icon;
        TextView subscribeBtn;

        public Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name_tv);
            summary = itemView.findViewById(R.id.summary_tv);
            icon = itemView.findViewById(R.id.icon_iv);
            subscribeBtn = itemView.findViewById(R.id.btn_subscribe);
        }
    }

    public static class SearchHolder extends RecyclerView.ViewHolder {
        public SearchHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Null is ignored. Otherwise the list is kept by reference, so addData and add also change the
     * caller's list.
     */
    public void setData(List<ServiceInfo> data) {
        if (data == null) {
            return;
        }
        mData = data;
        notifyDataSetChanged();
    }

    public void addData(List<ServiceInfo> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        // Computed before addAll: with 3 services already present, the new items start at adapter
        // position 4.
        int pos = mData.isEmpty() ? 0 : mData.size() + 1;
        mData.addAll(data);
        notifyItemRangeInserted(pos, mData.size() + 1 - pos);
    }

    public void update(ServiceInfo info) {
        // info must be found by equals. Otherwise indexOf gives -1 and List.set throws
        // IndexOutOfBoundsException.
        int pos = indexOf(info);
        mData.set(pos, info);
        notifyItemChanged(pos + 1);
    }

    public boolean isEmpty() {
        return mData.isEmpty();
    }

    public int indexOf(ServiceInfo info) {
        return mData.indexOf(info);
    }

    /**
     * pos is a data index; the notify call shifts it by one to account for the header.
     */
    public void add(ServiceInfo info, int pos) {
        mData.add(pos, info);
        if (mData.size() == 1) {
            notifyItemRangeInserted(0, 2);
        } else {
            notifyItemInserted(pos + 1);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {

        // Only the first position is the search header; every other position is a service row.
        if (position == 0) {
            return TYPE_HEADER;
        } else {
            return TYPE_ITEM;
        }
    }

    public interface OnItemClickListener {
        void onSearchClick(RecyclerView.ViewHolder holder);

        void onItemClick(Holder holder, ServiceInfo info);

        void onButtonClick(Holder holder, ServiceInfo info);
    }
}
