/*
 * Binds a layout with a LinearLayout root holding two RecyclerViews and a NestedScrollView. bind
 * uses nested null checks, so each lookup runs only if the previous one succeeded. id is updated
 * before every lookup, so the fall-through throw names the view that failed.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ActivityGroupAppBinding implements ViewBinding {
    /**
     * Fields are declared in a different order from the constructor's parameters, which take
     * rootView first; assignment is by name, so the order has no effect.
     */
    @NonNull
    public final RecyclerView addedList;
    @NonNull
    public final RecyclerView allList;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final NestedScrollView scrollview;

    private ActivityGroupAppBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView addedList, @NonNull RecyclerView allList, @NonNull NestedScrollView scrollview) {
        this.rootView = rootView;
        this.addedList = addedList;
        this.allList = allList;
        this.scrollview = scrollview;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityGroupAppBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGroupAppBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_group_app, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityGroupAppBinding bind(@NonNull View rootView) {
        // id is assigned before each lookup; for example, if addedList is found but allList is
        // not, id equals R.id.all_list when control reaches the throw.
        int id = R.id.added_list;
        RecyclerView addedList = rootView.findViewById(id);
        if (addedList != null) {
            id = R.id.all_list;
            RecyclerView allList = rootView.findViewById(id);
            if (allList != null) {
                id = R.id.scrollview;
                NestedScrollView scrollview = rootView.findViewById(id);
                if (scrollview != null) {
                    // Reached only when all three lookups are non-null; the root must be a
                    // LinearLayout for the cast to succeed.
                    return new ActivityGroupAppBinding((LinearLayout) rootView, addedList, allList, scrollview);
                }
            }
        }
        // Every failed check falls through to this point, with id naming the lookup that returned
        // null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
