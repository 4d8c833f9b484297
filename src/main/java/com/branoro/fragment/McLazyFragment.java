package com.branoro.fragment;

import android.content.Context;

import com.drarezo.base.LazyFragment;

/** Base of the app's fragments that load their data only when first shown. */
public abstract class McLazyFragment extends LazyFragment {
    /** The context the fragment's views and helpers are built with: the host's, once attached. */
    public Context getCustomContext() {
        return requireContext();
    }
}
