package com.drarezo.app.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * A fragment pager adapter (like FragmentStatePagerAdapter) whose pages follow their data: after
 * notifyDataSetChanged a page keeps its fragment when its data item only moved (found again with
 * getDataPosition), and is rebuilt when its item is gone or no longer equal (dataEquals).
 */
public abstract class OpenFragmentStatePagerAdapter<T> extends PagerAdapter {
    private final FragmentManager fragmentManager;
    private FragmentTransaction curTransaction;
    private final ArrayList<ItemInfo<T>> itemInfos = new ArrayList<>();
    private Fragment currentPrimaryItem;

    static final class ItemInfo<D> {
        final Fragment fragment;
        D data;
        int position;

        ItemInfo(Fragment fragment, D data, int position) {
            this.fragment = fragment;
            this.data = data;
            this.position = position;
        }
    }

    public OpenFragmentStatePagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    public abstract T getItemData(int position);

    public abstract boolean dataEquals(T oldData, T newData);

    public abstract int getDataPosition(T data);

    public Fragment getCurrentPrimaryItem() {
        return currentPrimaryItem;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        if (position < itemInfos.size()) {
            ItemInfo<T> ii = itemInfos.get(position);
            if (ii != null && ii.position == position) return ii;
        }
        if (curTransaction == null) curTransaction = fragmentManager.beginTransaction();
        Fragment fragment = getItem(position);
        fragment.setMenuVisibility(false);
        ItemInfo<T> ii = new ItemInfo<>(fragment, getItemData(position), position);
        while (itemInfos.size() <= position) itemInfos.add(null);
        itemInfos.set(position, ii);
        curTransaction.add(container.getId(), fragment);
        return ii;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        @SuppressWarnings("unchecked") ItemInfo<T> ii = (ItemInfo<T>) object;
        int index = itemInfos.indexOf(ii);
        if (index >= 0) itemInfos.set(index, null);
        if (curTransaction == null) curTransaction = fragmentManager.beginTransaction();
        curTransaction.remove(ii.fragment);
        if (ii.fragment == currentPrimaryItem) currentPrimaryItem = null;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Fragment fragment = ((ItemInfo<?>) object).fragment;
        if (fragment != currentPrimaryItem) {
            if (currentPrimaryItem != null) {
                currentPrimaryItem.setMenuVisibility(false);
                if (currentPrimaryItem.getView() != null) currentPrimaryItem.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            if (fragment.getView() != null) fragment.setUserVisibleHint(true);
            currentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        if (curTransaction != null) {
            FragmentTransaction transaction = curTransaction;
            curTransaction = null; // a page's view creation may lay the pager out again, re-entering here
            transaction.commitNowAllowingStateLoss();
            // pages' visibility hints go out once their views exist (pages read their views there)
            for (ItemInfo<T> ii : itemInfos) {
                if (ii != null && ii.fragment.getView() != null && ii.fragment.getUserVisibleHint() != (ii.fragment == currentPrimaryItem)) {
                    ii.fragment.setUserVisibleHint(ii.fragment == currentPrimaryItem);
                }
            }
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return ((ItemInfo<?>) object).fragment.getView() == view;
    }

    /** The page's new index, or POSITION_NONE when its data is gone or changed. */
    @Override
    public int getItemPosition(@NonNull Object object) {
        @SuppressWarnings("unchecked") ItemInfo<T> ii = (ItemInfo<T>) object;
        int index = itemInfos.indexOf(ii);
        if (index < 0 || index >= getCount() || !dataEquals(ii.data, getItemData(index))) return POSITION_NONE;
        return index;
    }

    /** Moves the live pages to the positions their data now has, then lets the pager re-read. */
    @Override
    public void notifyDataSetChanged() {
        ArrayList<ItemInfo<T>> moved = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) moved.add(null);
        for (ItemInfo<T> ii : itemInfos) {
            if (ii == null) continue;
            int p = getDataPosition(ii.data);
            if (p >= 0 && p < moved.size() && moved.get(p) == null) {
                ii.position = p;
                moved.set(p, ii);
            }
        }
        itemInfos.clear();
        itemInfos.addAll(moved);
        super.notifyDataSetChanged();
    }
}
