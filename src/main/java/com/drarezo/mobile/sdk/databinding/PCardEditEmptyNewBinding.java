/*
 * Binds p_card_edit_empty_new, a LinearLayout root with one required TextView. With a single id to
 * check, bind tests it directly instead of using a labeled block, and throws a
 * NullPointerException naming empty_tv when it is absent.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class PCardEditEmptyNewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView emptyTv;

    private PCardEditEmptyNewBinding(@NonNull LinearLayout rootView, @NonNull TextView emptyTv) {
        this.rootView = rootView;
        this.emptyTv = emptyTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PCardEditEmptyNewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PCardEditEmptyNewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the layout root as the view handed to bind; addView below needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.p_card_edit_empty_new, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PCardEditEmptyNewBinding bind(@NonNull View rootView) {
        int id = R.id.empty_tv;
        TextView emptyTv = rootView.findViewById(id);
        if (emptyTv == null) {
            // The message carries the resource name of empty_tv rather than its integer value.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // Throws a ClassCastException unless the root is a LinearLayout.
        return new PCardEditEmptyNewBinding((LinearLayout) rootView, emptyTv);
    }
}
