/*
 * Lists services in a ListView-style adapter, showing each one's raw title and summary with a
 * rounded icon. Row views are reused through convertView, and their child views are cached in a
 * ViewHolder stored as the view's tag.
 */
package com.branoro.serviceno.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.drarezo.util.SizeUtils;
import com.branoro.commonui.adapter.McBaseAdapter;
import com.branoro.serviceno.R;
import com.branoro.serviceno.info.ServiceInfo;

public class ServiceSearchAdapter extends McBaseAdapter<ServiceInfo> {

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if(view == null){
            // A new row is built only when no view is offered for reuse; otherwise the cached
            // holder is taken from the tag.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_service_list_item, null);
            holder = new ViewHolder();
            holder.icon_iv = view.findViewById(R.id.icon_iv);
            holder.name_tv = view.findViewById(R.id.name_tv);
            holder.summary_tv = view.findViewById(R.id.summary_tv);
            view.setTag(holder);
        }
        else{
            holder = (ViewHolder) view.getTag();
        }
        ServiceInfo info = getItem(i);
        if(info != null){
            // Unlike the other service lists, the title and summary here are not picked by locale.
            holder.name_tv.setText(info.getTitle());
            holder.summary_tv.setText(info.getSummary());
            // Icons are center-cropped with 8dp rounded corners, converted to pixels for this
            // context, and the default icon shows while loading.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.sn_default_icon)
                    .transforms(new CenterCrop(),new RoundedCorners(SizeUtils.dp2px(holder.icon_iv.getContext(),8f)));
            Glide.with(viewGroup.getContext())
                    .load(info.getIcon())
                    .apply(options)
                    .into(holder.icon_iv);
        }
        return view;
    }

    static class ViewHolder{
        ImageView icon_iv;
        TextView name_tv;
        TextView summary_tv;
    }
}
