/*
 * Binds the sticker_item_sticker_sort layout, a ConstraintLayout item with a McCheckBox and an
 * ImageView. inflate builds the item and bind finds both children by id, returning a binding only
 * when both exist. Otherwise it throws a NullPointerException naming the first absent id.
 */
package com.drarezo.sticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drarezo.sticker.R;
import com.drarezo.widget.McCheckBox;

/**
 * Both view fields are final and set by bind, so they stay bound to the views of one inflated
 * item.
 */
public final class StickerItemStickerSortBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final McCheckBox check;

    @NonNull
    public final ImageView image;

    private StickerItemStickerSortBinding(@NonNull ConstraintLayout rootView,
                                          @NonNull McCheckBox check, @NonNull ImageView image) {
        this.rootView = rootView;
        this.check = check;
        this.image = image;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StickerItemStickerSortBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StickerItemStickerSortBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater uses the parent only for layout params. Attachment follows and requires a
        // non-null parent when requested.
        View root = inflater.inflate(R.layout.sticker_item_sticker_sort, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StickerItemStickerSortBinding bind(@NonNull View rootView) {
        int id;
        // The check view is looked up before the image. id is reassigned each time, so a break
        // reports check when both are absent.
        missingId:
        {
            id = R.id.check;
            // A view under R.id.check that is not a McCheckBox fails on assignment with
            // ClassCastException.
            McCheckBox check = rootView.findViewById(id);
            if (check == null) {
                break missingId;
            }

            id = R.id.image;
            ImageView image = rootView.findViewById(id);
            if (image == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout for this cast to succeed.
            return new StickerItemStickerSortBinding((ConstraintLayout) rootView, check, image);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
