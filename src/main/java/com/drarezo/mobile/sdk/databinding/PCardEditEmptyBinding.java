/*
 * Binds p_card_edit_empty and holds its ConstraintLayout root, an ImageView and a TextView.
 * inflate creates the view tree and calls bind. bind fetches empty_icon and then empty_tv, and
 * throws a NullPointerException naming whichever is absent first.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class PCardEditEmptyBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView emptyIcon;

    @NonNull
    public final TextView emptyTv;

    private PCardEditEmptyBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView emptyIcon,
            @NonNull TextView emptyTv) {
        this.rootView = rootView;
        this.emptyIcon = emptyIcon;
        this.emptyTv = emptyTv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PCardEditEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PCardEditEmptyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is never forwarded to the inflater, so the returned view is the layout's
        // own root. It is attached afterwards when requested, and parent must then be non-null.
        View root = inflater.inflate(R.layout.p_card_edit_empty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PCardEditEmptyBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so a missing view can be named in the exception.
        int id;
        // If empty_icon is missing, the block ends at once and empty_tv is never looked up; the
        // message carries empty_icon's resource name.
        missingId: {
            id = R.id.empty_icon;
            ImageView emptyIcon = rootView.findViewById(id);
            if (emptyIcon == null) {
                break missingId;
            }

            id = R.id.empty_tv;
            TextView emptyTv = rootView.findViewById(id);
            if (emptyTv == null) {
                break missingId;
            }

            // The cast requires the layout root to be a ConstraintLayout, or it throws a
            // ClassCastException.
            return new PCardEditEmptyBinding((ConstraintLayout) rootView, emptyIcon, emptyTv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
