/*
 * Binds p_card_edit_card, a ConstraintLayout root with add_btn, delete_btn and sort_drag
 * ImageViews and card_name and card_tips TextViews. Views come either from inflate, which inflates
 * and then calls bind, or from bind called directly on an existing root. bind finds each id once,
 * so callers reach the views through fields instead of repeated lookups. A missing id ends in a
 * NullPointerException naming it.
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

public final class PCardEditCardBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView addBtn;

    @NonNull
    public final TextView cardName;

    @NonNull
    public final TextView cardTips;

    @NonNull
    public final ImageView deleteBtn;

    @NonNull
    public final ImageView sortDrag;

    /**
     * Stores exactly what bind found and does no checking of its own, so bind is its only caller.
     */
    private PCardEditCardBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView addBtn,
            @NonNull TextView cardName, @NonNull TextView cardTips, @NonNull ImageView deleteBtn,
            @NonNull ImageView sortDrag) {
        this.rootView = rootView;
        this.addBtn = addBtn;
        this.cardName = cardName;
        this.cardTips = cardTips;
        this.deleteBtn = deleteBtn;
        this.sortDrag = sortDrag;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PCardEditCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PCardEditCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Here the parent only supplies LayoutParams; adding the view to it is the separate step
        // below, so bind receives the inflated root.
        View root = inflater.inflate(R.layout.p_card_edit_card, parent, false);
        if (attachToParent) {
            // Throws a NullPointerException if attachToParent is true but parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PCardEditCardBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so a missing view can be named in the exception.
        int id;
        // The five ids are checked in the order add_btn, card_name, card_tips, delete_btn,
        // sort_drag. If both card_tips and sort_drag are missing, only card_tips is reported,
        // because the break happens at the third lookup.
        missingId: {
            id = R.id.add_btn;
            ImageView addBtn = rootView.findViewById(id);
            if (addBtn == null) {
                break missingId;
            }

            id = R.id.card_name;
            TextView cardName = rootView.findViewById(id);
            if (cardName == null) {
                break missingId;
            }

            id = R.id.card_tips;
            TextView cardTips = rootView.findViewById(id);
            if (cardTips == null) {
                break missingId;
            }

            id = R.id.delete_btn;
            ImageView deleteBtn = rootView.findViewById(id);
            if (deleteBtn == null) {
                break missingId;
            }

            id = R.id.sort_drag;
            ImageView sortDrag = rootView.findViewById(id);
            if (sortDrag == null) {
                break missingId;
            }

            // Needs a ConstraintLayout root; any other root class throws a ClassCastException.
            return new PCardEditCardBinding((ConstraintLayout) rootView, addBtn, cardName, cardTips,
                    deleteBtn, sortDrag);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
