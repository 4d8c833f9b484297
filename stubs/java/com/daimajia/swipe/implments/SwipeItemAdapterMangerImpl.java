// Stand-in for com.daimajia.swipe.implments.SwipeItemAdapterMangerImpl (AndroidSwipeLayout 1.2.0, for ListView adapters).
package com.daimajia.swipe.implments;

import android.widget.BaseAdapter;

public class SwipeItemAdapterMangerImpl extends SwipeItemMangerImpl {
    protected final BaseAdapter mAdapter;

    public SwipeItemAdapterMangerImpl(BaseAdapter adapter) {
        super(adapter);
        mAdapter = adapter;
    }

    @Override protected void refresh(int position) { mAdapter.notifyDataSetChanged(); }
}
