/*
 * The launcher: a full-screen host for SplashFragment, which shows the optional ad and then routes
 * to the guide, the login screen or MainActivity.
 */
package com.drarezo.start.activity;

import android.os.Bundle;

import com.drarezo.mobile.sdk.databinding.ActivitySplashBinding;
import com.drarezo.start.fragment.SplashFragment;
import com.branoro.activity.McBaseActivity;
import com.branoro.utils.FragmentUtil;

public class SplashActivity extends McBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivitySplashBinding binding = ActivitySplashBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        if (savedInstanceState == null) {
            FragmentUtil.replaceFragment(getSupportFragmentManager(), SplashFragment.newInstance(), binding.splashLayout.getId());
        }
    }

    @Override
    public boolean hasActionbar() {
        return false;
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }
}
