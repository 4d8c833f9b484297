/*
 * Pages of the category tab: one CategoryCommomFragment per CategoryType, titled by the type.
 */
package com.branoro.filepicker.adapter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.branoro.filepicker.fragment.CategoryCommomFragment;
import com.branoro.filepicker.type.CategoryType;

public class TabPagerAdapter extends FragmentPagerAdapter {
    private final AppCompatActivity activity;
    private final boolean singleSelect;

    public TabPagerAdapter(AppCompatActivity activity, boolean singleSelect) {
        super(activity.getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.activity = activity;
        this.singleSelect = singleSelect;
    }

    @Override
    public Fragment getItem(int position) {
        return CategoryCommomFragment.create(CategoryType.values()[position], singleSelect);
    }

    @Override
    public int getCount() {
        return CategoryType.values().length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.getString(CategoryType.values()[position].getTitleRes());
    }
}
