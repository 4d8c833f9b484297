/*
 * Binds the p_appbrand_dialog_tech_tip layout and exposes two ImageViews, two TextViews and an
 * McButton under its ConstraintLayout root. Both inflate overloads end in bind, which also serves
 * a view inflated elsewhere. bind checks the five ids in a fixed order and throws a
 * NullPointerException naming the first absent one. Instances do not change once built.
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
import com.drarezo.widget.McButton;

public final class PAppbrandDialogTechTipBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView closeBtn;

    @NonNull
    public final TextView description;

    @NonNull
    public final ImageView head;

    @NonNull
    public final McButton knownBtn;

    @NonNull
    public final TextView title;

    /**
     * Reachable only from bind, so a binding is never assembled from views that did not pass its
     * lookups.
     */
    private PAppbrandDialogTechTipBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView closeBtn, @NonNull TextView description, @NonNull ImageView head,
            @NonNull McButton knownBtn, @NonNull TextView title) {
        this.rootView = rootView;
        this.closeBtn = closeBtn;
        this.description = description;
        this.head = head;
        this.knownBtn = knownBtn;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PAppbrandDialogTechTipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PAppbrandDialogTechTipBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing attachToParent straight to the inflater would return the parent instead of the
        // layout root. Passing false and adding the view manually keeps bind working on the root.
        View root = inflater.inflate(R.layout.p_appbrand_dialog_tech_tip, parent, false);
        if (attachToParent) {
            // A non-null parent is required whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PAppbrandDialogTechTipBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so a missing view can be named in the exception.
        int id;
        // The lookups run close_btn, description, head, known_btn, title. If description is
        // missing, the block breaks at the second check and the exception reports description,
        // even if later ids are also absent.
        missingId: {
            id = R.id.close_btn;
            ImageView closeBtn = rootView.findViewById(id);
            if (closeBtn == null) {
                break missingId;
            }

            id = R.id.description;
            TextView description = rootView.findViewById(id);
            if (description == null) {
                break missingId;
            }

            id = R.id.head;
            ImageView head = rootView.findViewById(id);
            if (head == null) {
                break missingId;
            }

            id = R.id.known_btn;
            // The assignment to McButton checks the found view's class, so a view with this id of
            // another class fails with a ClassCastException.
            McButton knownBtn = rootView.findViewById(id);
            if (knownBtn == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            // The root must itself be a ConstraintLayout for this cast to succeed.
            return new PAppbrandDialogTechTipBinding((ConstraintLayout) rootView, closeBtn,
                    description, head, knownBtn, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
