/*
 * Binds p_card_edit_header, whose ConstraintLayout root contains one required TextView with the id
 * header. inflate creates the tree and calls bind. bind checks that single id and either builds
 * the binding or throws a NullPointerException carrying the id's resource name.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class PCardEditHeaderBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView header;

    private PCardEditHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull TextView header) {
        this.rootView = rootView;
        this.header = header;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PCardEditHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PCardEditHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater gets the parent only for LayoutParams; attaching is done separately, so
        // bind receives the header layout's root.
        View root = inflater.inflate(R.layout.p_card_edit_header, parent, false);
        if (attachToParent) {
            // If attachToParent is true and parent is null, this causes a NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PCardEditHeaderBinding bind(@NonNull View rootView) {
        int id = R.id.header;
        TextView header = rootView.findViewById(id);
        if (header == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root view must be a ConstraintLayout, or this cast throws a ClassCastException.
        return new PCardEditHeaderBinding((ConstraintLayout) rootView, header);
    }
}
