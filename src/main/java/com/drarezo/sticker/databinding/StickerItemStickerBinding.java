/*
 * Binds the sticker_item_sticker layout, a ConstraintLayout holding a sticker image and a name
 * text. inflate builds the item and bind resolves both children by id. bind either returns a
 * binding with non-null fields or throws, naming the first child that is absent.
 */
package com.drarezo.sticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drarezo.sticker.R;

/**
 * stickerImage and stickerName are set once in bind and are final, so a binding stays tied to one
 * inflated item view.
 */
public final class StickerItemStickerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView stickerImage;

    @NonNull
    public final TextView stickerName;

    private StickerItemStickerBinding(@NonNull ConstraintLayout rootView,
                                      @NonNull ImageView stickerImage, @NonNull TextView stickerName) {
        this.rootView = rootView;
        this.stickerImage = stickerImage;
        this.stickerName = stickerName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StickerItemStickerBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the item is returned detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StickerItemStickerBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // If attachToParent is true, parent must be non-null, because addView is called on it
        // after inflation.
        View root = inflater.inflate(R.layout.sticker_item_sticker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StickerItemStickerBinding bind(@NonNull View rootView) {
        int id;
        // sticker_image is checked before sticker_name. If both are missing, id ends at
        // sticker_image and the message names that view.
        missingId:
        {
            id = R.id.sticker_image;
            ImageView stickerImage = rootView.findViewById(id);
            if (stickerImage == null) {
                break missingId;
            }

            id = R.id.sticker_name;
            TextView stickerName = rootView.findViewById(id);
            if (stickerName == null) {
                break missingId;
            }

            // The cast fails with ClassCastException when the root is not a ConstraintLayout.
            return new StickerItemStickerBinding((ConstraintLayout) rootView, stickerImage,
                    stickerName);
        }
        // Converts the missing id into its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
