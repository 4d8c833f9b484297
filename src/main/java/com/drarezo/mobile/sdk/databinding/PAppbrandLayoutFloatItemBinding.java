/*
 * Binds the p_appbrand_layout_float_item layout: a LinearLayout root with close_btn and icon
 * ImageViews and a name TextView. inflate builds the tree and delegates to bind. bind resolves the
 * three ids, throws a NullPointerException naming the first missing one, and otherwise returns a
 * binding whose fields stay fixed.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class PAppbrandLayoutFloatItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView closeBtn;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView name;

    private PAppbrandLayoutFloatItemBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView closeBtn, @NonNull ImageView icon, @NonNull TextView name) {
        this.rootView = rootView;
        this.closeBtn = closeBtn;
        this.icon = icon;
        this.name = name;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PAppbrandLayoutFloatItemBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so no LayoutParams are built from the root's XML layout attributes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PAppbrandLayoutFloatItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false and then calling addView keeps the returned view as the layout
        // root, which both bind and its LinearLayout cast need.
        View root = inflater.inflate(R.layout.p_appbrand_layout_float_item, parent, false);
        if (attachToParent) {
            // Throws a NullPointerException if attachToParent is true and parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PAppbrandLayoutFloatItemBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so a missing view can be named in the exception.
        int id;
        // On a failed lookup the break skips construction and id names that view. For example, a
        // missing icon after a found close_btn gives a message about icon.
        missingId: {
            id = R.id.close_btn;
            ImageView closeBtn = rootView.findViewById(id);
            if (closeBtn == null) {
                break missingId;
            }

            id = R.id.icon;
            ImageView icon = rootView.findViewById(id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = rootView.findViewById(id);
            if (name == null) {
                break missingId;
            }

            // The cast fails with a ClassCastException when the root is not a LinearLayout.
            return new PAppbrandLayoutFloatItemBinding((LinearLayout) rootView, closeBtn, icon,
                    name);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
