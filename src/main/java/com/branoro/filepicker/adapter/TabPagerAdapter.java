/*
 * Pages of the category tab: one CategoryCommomFragment per CategoryType, titled by the type, then
 * the PictureFragment grid of the media store's images.
 */
package com.branoro.filepicker.adapter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.branoro.filepicker.R;
import com.branoro.filepicker.fragment.CategoryCommomFragment;
import com.branoro.filepicker.fragment.PictureFragment;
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
        if (position == CategoryType.values().length) {
            return PictureFragment.newInstance(singleSelect);
        }
        return CategoryCommomFragment.create(CategoryType.values()[position], singleSelect);
    }

    @Override
    public int getCount() {
        return CategoryType.values().length + 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.getString(position == CategoryType.values().length ? R.string.file_picker_picture
                : CategoryType.values()[position].getTitleRes());
    }
}
