/*
 * Binds the p_search_fragment_record_loader layout: a FrameLayout root around a single
 * RecyclerView, exposed as list. inflate builds the views and calls bind, which looks up list and
 * throws if it is absent, so list is non-null on every instance.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class PSearchFragmentRecordLoaderBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RecyclerView list;

    private PSearchFragmentRecordLoaderBinding(@NonNull FrameLayout rootView,
            @NonNull RecyclerView list) {
        this.rootView = rootView;
        this.list = list;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PSearchFragmentRecordLoaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PSearchFragmentRecordLoaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching keeps the FrameLayout as the value returned to bind. It is
        // added to the parent by hand only when asked, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.p_search_fragment_record_loader, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PSearchFragmentRecordLoaderBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            // This is the only lookup, so whenever the block is left by break, id is R.id.list.
            id = R.id.list;
            RecyclerView list = rootView.findViewById(id);
            if (list == null) {
                break missingId;
            }

            // A root that is not a FrameLayout throws ClassCastException here, even though list
            // was found.
            return new PSearchFragmentRecordLoaderBinding((FrameLayout) rootView, list);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
