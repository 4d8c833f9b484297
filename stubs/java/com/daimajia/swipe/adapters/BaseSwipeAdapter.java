// Stand-in for com.daimajia.swipe.adapters.BaseSwipeAdapter (AndroidSwipeLayout 1.2.0): a ListView adapter whose rows are SwipeLayouts.
package com.daimajia.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.implments.SwipeItemAdapterMangerImpl;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;
import com.daimajia.swipe.interfaces.SwipeItemMangerInterface;
import com.daimajia.swipe.util.Attributes;
import java.util.List;

public abstract class BaseSwipeAdapter extends BaseAdapter implements SwipeItemMangerInterface, SwipeAdapterInterface {
    protected SwipeItemAdapterMangerImpl mItemManger = new SwipeItemAdapterMangerImpl(this);

    public abstract View generateView(int position, ViewGroup parent);

    public abstract void fillValues(int position, View convertView);

    public void notifyDatasetChanged() { super.notifyDataSetChanged(); }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView == null ? generateView(position, parent) : convertView;
        mItemManger.bind(v, position);
        fillValues(position, v);
        return v;
    }

    @Override public void openItem(int position) { mItemManger.openItem(position); }

    @Override public void closeItem(int position) { mItemManger.closeItem(position); }

    @Override public void closeAllExcept(SwipeLayout layout) { mItemManger.closeAllExcept(layout); }

    @Override public void closeAllItems() { mItemManger.closeAllItems(); }

    @Override public List<Integer> getOpenItems() { return mItemManger.getOpenItems(); }

    @Override public List<SwipeLayout> getOpenLayouts() { return mItemManger.getOpenLayouts(); }

    @Override public void removeShownLayouts(SwipeLayout layout) { mItemManger.removeShownLayouts(layout); }

    @Override public boolean isOpen(int position) { return mItemManger.isOpen(position); }

    @Override public Attributes.Mode getMode() { return mItemManger.getMode(); }

    @Override public void setMode(Attributes.Mode mode) { mItemManger.setMode(mode); }
}
