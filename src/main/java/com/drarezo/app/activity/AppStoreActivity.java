/*
 * Hosts the app store screen, opened through start(Context) with no extras. An AppPagerAdapter
 * fills a ViewPager that is linked to a TabLayout, but the tab bar's parent view is hidden, so no
 * tabs are shown.
 */
package com.drarezo.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.drarezo.app.adapter.AppPagerAdapter;
import com.drarezo.mobile.sdk.R;
import com.branoro.activity.McBaseActivity;
import com.branoro.receiver.ConnectionChangeReceiver;

public class AppStoreActivity extends McBaseActivity {
    AppPagerAdapter mPagerAdapter;
    TabLayout mTabLayout;
    ViewPager mViewPager;

    public static void start(Context context) {
        Intent intent = new Intent(context, AppStoreActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getActionBarTitle() {
        return R.string.appstore;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_store);
        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.view_pager);
        afterViews();
        disableToolbarElevation();
    }


    private void afterViews() {
        mPagerAdapter = new AppPagerAdapter(this);
        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        ((View) mTabLayout.getParent()).setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Attaches this activity to the shared connection-change observer each time it returns to
        // the foreground, not only at creation.
        ConnectionChangeReceiver.Observer.getInstance().attach(this);
    }
}
