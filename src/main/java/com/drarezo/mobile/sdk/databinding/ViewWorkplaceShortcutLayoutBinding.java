/*
 * Binds the inflated view_workplace_shortcut_layout tree to typed fields. The inflate methods
 * create the view tree and pass it to bind. bind looks up the iv_triangle image and the
 * recyclerView list by id and wraps them together with the RelativeLayout root. If an id is
 * missing, binding stops with a NullPointerException that names that resource.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ViewWorkplaceShortcutLayoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivTriangle;

    @NonNull
    public final RecyclerView recyclerView;

    private ViewWorkplaceShortcutLayoutBinding(@NonNull RelativeLayout rootView,
                                               @NonNull ImageView ivTriangle,
                                               @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.ivTriangle = ivTriangle;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewWorkplaceShortcutLayoutBinding
    inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewWorkplaceShortcutLayoutBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToRoot) {
        // Inflates with attachToRoot false so that parent only supplies layout params; when
        // attaching is requested, the root is added to parent by hand, so parent must be non-null
        // in that case.
        View root = inflater.inflate(R.layout.view_workplace_shortcut_layout, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewWorkplaceShortcutLayoutBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets each failed lookup break out while id still holds the missing
        // view's id, which the code after the block turns into a resource name for the exception.
        missingId:
        {
            id = R.id.iv_triangle;
            ImageView ivTriangle = rootView.findViewById(id);
            if (ivTriangle == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            // The cast expects the bound view to be the layout's RelativeLayout root.
            return new ViewWorkplaceShortcutLayoutBinding((RelativeLayout) rootView, ivTriangle,
                    recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
