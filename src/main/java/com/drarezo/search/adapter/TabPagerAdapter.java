/*
 * Backs a pager with one search-result fragment per menu item, taking the page count and titles
 * from the menu. Each item's content description holds the fragment class name, which is
 * instantiated through reflection. Every new fragment gets its position and the shared copy of the
 * activity's intent extras. Fragments are cached by position, and getFragmentArrayMap exposes the
 * cache.
 */
package com.drarezo.search.adapter;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.Menu;

import androidx.annotation.NonNull;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.drarezo.search.fragment.SearchResultFragment;

import java.lang.reflect.Constructor;

public class TabPagerAdapter extends FragmentStatePagerAdapter {
    private Menu mMenu;
    private Bundle mExtras;

    private SparseArray<SearchResultFragment> fragmentArrayMap;

    public TabPagerAdapter(FragmentActivity activity, Menu menu) {
        this(activity.getSupportFragmentManager());
        this.mMenu = menu;
        // One copy of the intent extras is made here, and every fragment receives this same Bundle
        // instance.
        this.mExtras = new Bundle(activity.getIntent().getExtras());
        this.fragmentArrayMap = new SparseArray<>(this.mMenu.size());
    }

    private TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public SearchResultFragment<?> getItem(int position) {
        // A cached fragment is returned as-is, so a position always maps to one instance for the
        // adapter's lifetime.
        SearchResultFragment fragment = fragmentArrayMap.get(position);
        if (fragment == null) {
            // The content description must be the fully qualified name of a SearchResultFragment
            // subclass.
            fragment = getTabFragmentByClassName(MenuItemCompat.getContentDescription(mMenu.getItem(position)).toString());
            fragment.setPosition(position);
            fragment.setArguments(mExtras);
            fragmentArrayMap.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return mMenu.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mMenu.getItem(position).getTitle();
    }

    /**
     * The class needs a public no-argument constructor. Any lookup, construction or cast failure
     * is rethrown as IllegalArgumentException with the class name.
     */
    private SearchResultFragment<?> getTabFragmentByClassName(@NonNull String className) {
        try {
            Class<?> fragmentClass = Class.forName(className);
            Constructor<?> constructor = fragmentClass.getConstructor();
            return (SearchResultFragment<?>) constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("Can not find class " + className,e);
        }
    }

    public SparseArray<SearchResultFragment> getFragmentArrayMap() {
        return fragmentArrayMap;
    }
}
