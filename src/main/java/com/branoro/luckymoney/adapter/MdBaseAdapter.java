/*
 * ListView adapter over a list of items: add, clear, and the count/item/id that BaseAdapter needs;
 * subclasses make the row views.
 */
package com.branoro.luckymoney.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class MdBaseAdapter<T> extends BaseAdapter {
    protected final List<T> mDatas = new ArrayList<>();

    public void addData(Collection<T> list) {
        if (list != null) {
            mDatas.addAll(list);
        }
    }

    public void clearData() {
        mDatas.clear();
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
