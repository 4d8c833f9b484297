/*
 * Builds one pager tab per menu item, titled with that item's title. Each item's content
 * description must hold the fully qualified name of a SearchResultFragmentNew subclass with a
 * public no-argument constructor. That class is created by reflection, told its position, and
 * cached by position in an ArrayMap, so the map returned by getFragmentArrayMap holds only tabs
 * already requested.
 */
package com.drarezo.sinoocean.newchoose;

import android.util.ArrayMap;
import android.view.Menu;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.lang.reflect.Constructor;

/**
 * 根据菜单项创建的Tab页
 */
public class TabPagerAdapterNew extends FragmentPagerAdapter {
    private Menu mMenu;
    private ArrayMap<Integer, SearchResultFragmentNew> fragmentArrayMap;
    private TabPagerAdapterNew(FragmentManager fm) {
        super(fm);
    }

    public TabPagerAdapterNew(FragmentActivity activity, Menu menu){
        this(activity.getSupportFragmentManager());
        mMenu = menu;
        fragmentArrayMap = new ArrayMap<>(mMenu.size());
    }

    @Override
    public SearchResultFragmentNew getItem(int position) {
        SearchResultFragmentNew fragment = fragmentArrayMap.get(position);
        if(fragment == null) {
            // A missing description throws here. A bad class name or constructor is rethrown by
            // getTabFragmentByClassName as a RuntimeException.
            fragment = getTabFragmentByClassName(MenuItemCompat.getContentDescription(mMenu.getItem(position)).toString());
            fragment.setPosition(position);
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

    private SearchResultFragmentNew getTabFragmentByClassName(String className) {
        try {
            Class<?> klass = Class.forName(className);
            Constructor<?> ctor = klass.getConstructor();
            return (SearchResultFragmentNew) ctor.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("Can not find class " + className, e);
        }
    }

    public ArrayMap<Integer, SearchResultFragmentNew> getFragmentArrayMap() {
        return fragmentArrayMap;
    }
}
