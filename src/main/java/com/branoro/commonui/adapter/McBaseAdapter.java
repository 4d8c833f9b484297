package com.branoro.commonui.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** A ListView adapter over a list of items. */
public abstract class McBaseAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected final List<T> mData = new ArrayList<>();

    public McBaseAdapter() {
    }

    public McBaseAdapter(Context context) {
        mContext = context;
    }

    public void setData(Collection<T> data) {
        mData.clear();
        if (data != null) mData.addAll(data);
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        if (data != null) mData.addAll(data);
        notifyDataSetChanged();
    }

    public List<T> getData() { return mData; }

    @Override
    public int getCount() { return mData.size(); }

    @Override
    public T getItem(int position) { return position >= 0 && position < mData.size() ? mData.get(position) : null; }

    @Override
    public long getItemId(int position) { return position; }
}
