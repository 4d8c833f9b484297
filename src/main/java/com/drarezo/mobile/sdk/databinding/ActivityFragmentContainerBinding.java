/*
 * Binds a layout whose root is a single LinearLayout with no required children. Because bind makes
 * no id lookups, it never raises the missing-view error the other bindings use. Both getRoot and
 * the public container field expose that same root.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

import java.util.Objects;

public final class ActivityFragmentContainerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    /**
     * Not a child view: bind sets it to the root, so it refers to the same LinearLayout as
     * getRoot.
     */
    @NonNull
    public final LinearLayout container;

    private ActivityFragmentContainerBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container) {
        this.rootView = rootView;
        this.container = container;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityFragmentContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFragmentContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_fragment_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFragmentContainerBinding bind(@NonNull View rootView) {
        // The explicit check fails with a message tagged "rootView"; with no lookups after it,
        // this check and the cast below are the only ways bind can fail.
        Objects.requireNonNull(rootView, "rootView");
        LinearLayout container = (LinearLayout) rootView;
        // The same reference is passed twice, making container and rootView identical.
        return new ActivityFragmentContainerBinding(container, container);
    }
}
