/*
 * Feeds a pager from a Menu: page count, titles and ids all come from the menu's items. Each
 * page's fragment is built by reflection from the class name stored in its item's content
 * description. Built fragments are cached by position, so getItem returns one instance per page.
 * Subclasses can override onCreateFragment to act on each fragment the pager instantiates.
 */
package com.drarezo.main;

import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class HomeTabAdapter extends FragmentPagerAdapter {
    private final Menu mMenu;
    /**
     * Position-keyed cache, so getItem creates each page's fragment only once.
     */
    private final SparseArray<Fragment> fragmentArrayMap;

    public HomeTabAdapter(FragmentManager fm, Menu menu) {
        super(fm);
        this.mMenu = menu;
        this.fragmentArrayMap=new SparseArray<>();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = fragmentArrayMap.get(position);
        if (fragment==null){
            MenuItem item = mMenu.getItem(position);
            // The item's content description must be set to a fully qualified Fragment class name;
            // MainTabHelper instantiates it with its no-argument constructor.
            String fragmentClassName = MenuItemCompat.getContentDescription(item).toString();
            fragment = MainTabHelper.getTabFragmentByClassName(fragmentClassName);
            fragmentArrayMap.put(position,fragment);
        }
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super may hand back a fragment the FragmentManager already holds instead of calling
        // getItem, and the hook runs in both cases.
        Object object = super.instantiateItem(container, position);
        if (object instanceof Fragment) {
            onCreateFragment(mMenu.getItem(position), (Fragment) object);
        }
        return object;
    }

    /**
     * Empty hook for subclasses, called with the menu item that matches the page's position.
     */
    public void onCreateFragment(MenuItem item, Fragment fragment) {

    }

    @Override
    public int getCount() {
        return mMenu.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mMenu.getItem(position).getTitle();
    }

    @Override
    public long getItemId(int position) {
        // The menu item id serves as the page id, so stored fragments follow the menu id rather
        // than the position.
        return mMenu.getItem(position).getItemId();
    }
}
