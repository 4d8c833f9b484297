/*
 * Binds the sticker_item_guess_sticker_list layout, whose root is itself the ImageView. No child
 * lookup is needed: bind casts the root and stores it both as the root and as icon.
 */
package com.drarezo.sticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.sticker.R;

/**
 * rootView and icon always refer to the same ImageView object.
 */
public final class StickerItemGuessStickerListBinding implements ViewBinding {
    @NonNull
    private final ImageView rootView;

    @NonNull
    public final ImageView icon;

    private StickerItemGuessStickerListBinding(@NonNull ImageView rootView, @NonNull ImageView icon) {
        this.rootView = rootView;
        this.icon = icon;
    }

    @Override
    @NonNull
    public ImageView getRoot() {
        return rootView;
    }

    @NonNull
    public static StickerItemGuessStickerListBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StickerItemGuessStickerListBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.sticker_item_guess_sticker_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StickerItemGuessStickerListBinding bind(@NonNull View rootView) {
        // This explicit null check gives a named NullPointerException, because this bind has no
        // findViewById lookup that would otherwise report a missing id.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not an ImageView fails here with ClassCastException.
        ImageView icon = (ImageView) rootView;

        return new StickerItemGuessStickerListBinding((ImageView) rootView, icon);
    }
}
