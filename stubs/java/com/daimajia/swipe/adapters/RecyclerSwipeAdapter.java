// Stand-in for com.daimajia.swipe.adapters.RecyclerSwipeAdapter (AndroidSwipeLayout 1.2.0, on androidx RecyclerView).
package com.daimajia.swipe.adapters;

import androidx.recyclerview.widget.RecyclerView;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;
import com.daimajia.swipe.interfaces.SwipeItemMangerInterface;
import com.daimajia.swipe.util.Attributes;
import java.util.List;

public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements SwipeItemMangerInterface, SwipeAdapterInterface {
    public SwipeItemRecyclerMangerImpl mItemManger = new SwipeItemRecyclerMangerImpl(this);

    public void notifyDatasetChanged() { super.notifyDataSetChanged(); }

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
