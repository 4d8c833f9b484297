package com.branoro.adapter;

import com.daimajia.swipe.adapters.BaseSwipeAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** A ListView adapter with swipe-to-reveal rows over a list of items (mDatas). */
public abstract class MdBaseSwipeAdapter<T> extends BaseSwipeAdapter {
    protected final List<T> mDatas = new ArrayList<>();

    public List<T> getDatas() {
        return mDatas;
    }

    /** Replaces the items and redraws the list. */
    public void setData(Collection<T> data) {
        mDatas.clear();
        if (data != null) mDatas.addAll(data);
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        if (data != null) mDatas.addAll(data);
    }

    public void removeData(int position) {
        if (position >= 0 && position < mDatas.size()) mDatas.remove(position);
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return position >= 0 && position < mDatas.size() ? mDatas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
