/*
 * Pages of a BannerViewOne: one image per BannerItem (loaded from imageUrl, with backResId as the
 * placeholder); each page view carries its BannerItem as tag for the banner's click listener.
 */
package com.branoro.widget.banner;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class BannerViewOneAdapter extends PagerAdapter {

    public static class BannerItem {
        /** 2: linkUrl names an app to open; otherwise linkUrl is a web address. */
        public int type;
        public String title;
        public String imageUrl;
        public String linkUrl;
        public Object extra;
        public int backResId;
        public ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
    }

    private List<BannerItem> dataList;
    private BannerViewOne banner;

    public BannerViewOneAdapter(List<BannerItem> dataList) {
        this.dataList = dataList == null ? new ArrayList<>() : dataList;
    }

    public List<BannerItem> getDataList() {
        return dataList;
    }

    public void setDataList(List<BannerItem> dataList) {
        this.dataList = dataList == null ? new ArrayList<>() : dataList;
        notifyDataSetChanged();
        if (banner != null) {
            banner.onDataChanged();
        }
    }

    /** Shows these pages in [banner]. */
    public void attach(BannerViewOne banner) {
        this.banner = banner;
        if (banner != null) {
            banner.setAdapter(this);
            banner.onDataChanged();
        }
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        BannerItem item = dataList.get(position);
        ImageView image = new ImageView(container.getContext());
        image.setScaleType(item.scaleType == null ? ImageView.ScaleType.CENTER_CROP : item.scaleType);
        image.setTag(item);
        if (item.imageUrl != null && !item.imageUrl.isEmpty()) {
            Glide.with(image).load(item.imageUrl).placeholder(item.backResId).error(item.backResId).into(image);
        } else if (item.backResId != 0) {
            image.setImageResource(item.backResId);
        }
        image.setOnClickListener(v -> {
            if (banner != null) {
                banner.performPageClick(v);
            }
        });
        container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
