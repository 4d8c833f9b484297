/*
 * Binds fragment_contact_search_choose, a layout with no required child views, so the binding
 * holds only its LinearLayout root. bind skips all lookups and only checks the root for null
 * before casting it.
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

public final class FragmentContactSearchChooseBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private FragmentContactSearchChooseBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentContactSearchChooseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentContactSearchChooseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_contact_search_choose, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentContactSearchChooseBinding bind(@NonNull View rootView) {
        // With no child lookups, nothing else here touches rootView, and casting null succeeds.
        // Without this check, a binding with a null root could be built.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any type other than LinearLayout fails this cast with a ClassCastException.
        return new FragmentContactSearchChooseBinding((LinearLayout) rootView);
    }
}
