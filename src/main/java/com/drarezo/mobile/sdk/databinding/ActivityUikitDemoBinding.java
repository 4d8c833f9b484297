/*
 * Wraps the activity_uikit_demo layout, whose FrameLayout root is itself the one exposed view, so
 * bind needs no id lookup.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ActivityUikitDemoBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Same object as rootView, so flContent == getRoot() always holds.
     */
    @NonNull
    public final FrameLayout flContent;

    private ActivityUikitDemoBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flContent) {
        this.rootView = rootView;
        this.flContent = flContent;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityUikitDemoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityUikitDemoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_uikit_demo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityUikitDemoBinding bind(@NonNull View rootView) {
        // The root is used directly rather than searched, so this explicit check is the only guard
        // against null input.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        FrameLayout rootView1 = (FrameLayout) rootView;

        // Both constructor arguments are the root itself. A root of another type has already
        // failed the cast above with ClassCastException.
        return new ActivityUikitDemoBinding(rootView1, rootView1);
    }
}
