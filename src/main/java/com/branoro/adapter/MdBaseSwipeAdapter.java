package com.branoro.adapter;

import com.daimajia.swipe.adapters.BaseSwipeAdapter;

import java.util.ArrayList;
import java.util.List;

/** A ListView adapter with swipe-to-reveal rows over a list of items. */
public abstract class MdBaseSwipeAdapter<T> extends BaseSwipeAdapter {
    private final List<T> datas = new ArrayList<>();

    public List<T> getDatas() {
        return datas;
    }

    public void setData(List<T> data) {
        datas.clear();
        if (data != null) datas.addAll(data);
    }

    public void addData(List<T> data) {
        if (data != null) datas.addAll(data);
    }

    public void removeData(int position) {
        if (position >= 0 && position < datas.size()) datas.remove(position);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        return position >= 0 && position < datas.size() ? datas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
