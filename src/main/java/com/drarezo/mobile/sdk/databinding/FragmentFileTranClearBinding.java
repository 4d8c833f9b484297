/*
 * Binds fragment_file_tran_clear, a LinearLayout root holding two TextViews, cancel and clear.
 * inflate builds the tree and bind finds both children, throwing if either is missing, so the
 * binding is created only when both exist.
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

public final class FragmentFileTranClearBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView cancel;

    @NonNull
    public final TextView clear;

    private FragmentFileTranClearBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
            @NonNull TextView clear) {
        this.rootView = rootView;
        this.cancel = cancel;
        this.clear = clear;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFileTranClearBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFileTranClearBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the return value is this layout's root. With attachToParent true,
        // parent must be non-null for the addView below.
        View root = inflater.inflate(R.layout.fragment_file_tran_clear, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFileTranClearBinding bind(@NonNull View rootView) {
        int id;
        // cancel is searched first, so if both children are absent the exception names cancel. The
        // labeled block lets either null skip construction.
        missingId: {
            id = R.id.cancel;
            TextView cancel = rootView.findViewById(id);
            if (cancel == null) {
                break missingId;
            }

            id = R.id.clear;
            TextView clear = rootView.findViewById(id);
            if (clear == null) {
                break missingId;
            }

            // The root cast fails with a ClassCastException if the layout root is not a
            // LinearLayout.
            return new FragmentFileTranClearBinding((LinearLayout) rootView, cancel, clear);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
