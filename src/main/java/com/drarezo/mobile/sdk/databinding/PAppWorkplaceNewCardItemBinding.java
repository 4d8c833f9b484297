/*
 * Binds the p_app_workplace_new_card_item layout, whose LinearLayout root holds a
 * NestedScrollView, a SwipeRefreshLayout and a LinearLayout reached by id. inflate creates the
 * tree and passes its root to bind. bind resolves the three ids in order and either builds the
 * binding or throws for the first id it cannot find.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class PAppWorkplaceNewCardItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final NestedScrollView nestedScrollView;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    @NonNull
    public final LinearLayout workPlaceContain;

    /**
     * Private, and called only by bind, so each field is set once from a lookup that has already
     * passed its null check.
     */
    private PAppWorkplaceNewCardItemBinding(@NonNull LinearLayout rootView,
            @NonNull NestedScrollView nestedScrollView,
            @NonNull SwipeRefreshLayout refreshLayout, @NonNull LinearLayout workPlaceContain) {
        this.rootView = rootView;
        this.nestedScrollView = nestedScrollView;
        this.refreshLayout = refreshLayout;
        this.workPlaceContain = workPlaceContain;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PAppWorkplaceNewCardItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PAppWorkplaceNewCardItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only to build LayoutParams; attaching happens separately so that bind
        // sees the layout root, not the parent.
        View root = inflater.inflate(R.layout.p_app_workplace_new_card_item, parent, false);
        // If attachToParent is set and parent is null, addView ends in a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PAppWorkplaceNewCardItemBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so a missing view can be named in the exception.
        int id;
        // Breaking out leaves id at the failed lookup. If refresh_layout is absent,
        // nested_scroll_view has already been found, the block exits at the second check, and
        // refresh_layout is named in the message.
        missingId: {
            id = R.id.nested_scroll_view;
            NestedScrollView nestedScrollView = rootView.findViewById(id);
            if (nestedScrollView == null) {
                break missingId;
            }

            id = R.id.refresh_layout;
            SwipeRefreshLayout refreshLayout = rootView.findViewById(id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.work_place_contain;
            LinearLayout workPlaceContain = rootView.findViewById(id);
            if (workPlaceContain == null) {
                break missingId;
            }

            // Throws a ClassCastException if the layout's root is not a LinearLayout.
            return new PAppWorkplaceNewCardItemBinding((LinearLayout) rootView, nestedScrollView,
                    refreshLayout, workPlaceContain);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
