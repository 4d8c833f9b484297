/*
 * Binds a layout with a LinearLayout root holding a RecyclerView, a RelativeLayout, a TextView, a
 * NestedScrollView and a McSearchView. bind resolves them through five nested null checks in the
 * order all_list, container, empty_view, ext_layout, search_view. The first missing id is turned
 * into its resource name and thrown in a NullPointerException. Fields are set once by the private
 * constructor and exposed as public final references.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.McSearchView;

public final class ActivityGroupAppSearchBinding implements ViewBinding {
    @NonNull
    public final RecyclerView allList;
    /**
     * A child RelativeLayout found by R.id.container, not the root; by contrast, in
     * ActivityFragmentContainerBinding container is the root itself.
     */
    @NonNull
    public final RelativeLayout container;
    @NonNull
    public final TextView emptyView;
    @NonNull
    public final NestedScrollView extLayout;
    @NonNull
    private final LinearLayout rootView;
    /**
     * The view with id search_view must be a McSearchView instance for the assignment in bind to
     * succeed.
     */
    @NonNull
    public final McSearchView searchView;

    private ActivityGroupAppSearchBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView allList, @NonNull RelativeLayout container, @NonNull TextView emptyView, @NonNull NestedScrollView extLayout, @NonNull McSearchView searchView) {
        this.rootView = rootView;
        this.allList = allList;
        this.container = container;
        this.emptyView = emptyView;
        this.extLayout = extLayout;
        this.searchView = searchView;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityGroupAppSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGroupAppSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_group_app_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityGroupAppSearchBinding bind(@NonNull View rootView) {
        // Worked case: if all_list and container are present but empty_view is absent, id holds
        // R.id.empty_view when the inner checks are skipped, and that name goes into the message.
        int id = R.id.all_list;
        RecyclerView allList = rootView.findViewById(id);
        if (allList != null) {
            id = R.id.container;
            RelativeLayout container = rootView.findViewById(id);
            if (container != null) {
                id = R.id.empty_view;
                TextView emptyView = rootView.findViewById(id);
                if (emptyView != null) {
                    id = R.id.ext_layout;
                    NestedScrollView extLayout = rootView.findViewById(id);
                    if (extLayout != null) {
                        id = R.id.search_view;
                        McSearchView searchView = rootView.findViewById(id);
                        if (searchView != null) {
                            // Constructed only at the deepest nesting level, after all five checks
                            // have passed.
                            return new ActivityGroupAppSearchBinding((LinearLayout) rootView, allList, container, emptyView, extLayout, searchView);
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id back into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
