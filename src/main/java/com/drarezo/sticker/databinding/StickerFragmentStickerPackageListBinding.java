/*
 * Binds the sticker_fragment_sticker_package_list layout, a FrameLayout root holding an
 * empty-state layout and a RecyclerView. inflate builds the views and bind resolves both children
 * by id, throwing on the first one it cannot find. Callers read emptyLayout and list directly.
 */
package com.drarezo.sticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.sticker.R;
import com.drarezo.widget.McEmptyLayout;

public final class StickerFragmentStickerPackageListBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final McEmptyLayout emptyLayout;

    @NonNull
    public final RecyclerView list;

    /**
     * Private, so bind is the only way to get an instance, and it checks every argument for null
     * first.
     */
    private StickerFragmentStickerPackageListBinding(@NonNull FrameLayout rootView,
                                                     @NonNull McEmptyLayout emptyLayout, @NonNull RecyclerView list) {
        this.rootView = rootView;
        this.emptyLayout = emptyLayout;
        this.list = list;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StickerFragmentStickerPackageListBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StickerFragmentStickerPackageListBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // When attachToParent is true, parent must not be null, since it receives addView.
        View root = inflater.inflate(R.layout.sticker_fragment_sticker_package_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StickerFragmentStickerPackageListBinding bind(@NonNull View rootView) {
        int id;
        // Checks run empty_layout first, then list. id always holds the id of the last lookup, so
        // a break reports whichever of the two was not found first.
        missingId:
        {
            id = R.id.empty_layout;
            McEmptyLayout emptyLayout = rootView.findViewById(id);
            if (emptyLayout == null) {
                break missingId;
            }

            id = R.id.list;
            RecyclerView list = rootView.findViewById(id);
            if (list == null) {
                break missingId;
            }

            // Casting the root to FrameLayout fails with ClassCastException if the layout's top
            // element is another type.
            return new StickerFragmentStickerPackageListBinding((FrameLayout) rootView, emptyLayout,
                    list);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
