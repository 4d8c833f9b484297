package com.branoro.fragment;

import android.content.Context;

import com.drarezo.base.BaseFragment;

/** Base of the app's fragments. */
public abstract class McBaseFragment extends BaseFragment {
    /** The context the fragment's views and helpers are built with: the host's, once attached. */
    public Context getCustomContext() {
        return requireContext();
    }
}
