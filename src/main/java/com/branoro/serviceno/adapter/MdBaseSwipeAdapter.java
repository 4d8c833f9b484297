/*
 * Swipe-row list adapter over a list of items (mDatas): set, read, remove, and the
 * count/item/id that BaseSwipeAdapter needs.
 */
package com.branoro.serviceno.adapter;

import com.daimajia.swipe.adapters.BaseSwipeAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class MdBaseSwipeAdapter<T> extends BaseSwipeAdapter {
    protected final List<T> mDatas = new ArrayList<>();

    public void setData(Collection<T> list) {
        mDatas.clear();
        if (list != null) {
            mDatas.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public void removeData(int position) {
        if (position >= 0 && position < mDatas.size()) {
            mDatas.remove(position);
        }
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
