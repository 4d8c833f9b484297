/*
 * Binds the p_search_fragment_record_loader_v5 layout, whose FrameLayout root wraps one
 * RecyclerView exposed as list. Both inflate overloads end in bind, which finds list by id or
 * throws, so a constructed binding always holds a non-null list next to its root.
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

public final class PSearchFragmentRecordLoaderV5Binding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RecyclerView list;

    private PSearchFragmentRecordLoaderV5Binding(@NonNull FrameLayout rootView,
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
    public static PSearchFragmentRecordLoaderV5Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PSearchFragmentRecordLoaderV5Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only to work out layout parameters, and attaching is a separate,
        // explicit step. If attachToParent is true, a null parent causes a NullPointerException at
        // addView.
        View root = inflater.inflate(R.layout.p_search_fragment_record_loader_v5, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PSearchFragmentRecordLoaderV5Binding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            // findViewById also checks the root itself, so this succeeds even if list is the root.
            // The cast below would then fail, because a RecyclerView is not a FrameLayout.
            id = R.id.list;
            RecyclerView list = rootView.findViewById(id);
            if (list == null) {
                break missingId;
            }

            return new PSearchFragmentRecordLoaderV5Binding((FrameLayout) rootView, list);
        }
        // With a single lookup, any failure message names list.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
