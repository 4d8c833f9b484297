package com.drarezo.app.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;

import com.drarezo.app.fragment.AppStoreFragment;
import com.drarezo.mobile.sdk.R;

/** The app store's one page: the store list grouped by category. */
public class AppPagerAdapter extends FragmentPagerAdapter {
    private final FragmentActivity activity;

    public AppPagerAdapter(FragmentActivity activity) {
        super(activity.getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.activity = activity;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return AppStoreFragment.newInstance(AppStoreFragment.TYPE_CATEGORY);
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.getString(R.string.appstore);
    }
}
