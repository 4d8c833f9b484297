/*
 * Binds the sticker_fragment_sticker_page layout: a FrameLayout root with a backspace image inside
 * its own FrameLayout, an empty-state layout, a progress bar and a RecyclerView. inflate produces
 * the tree and bind resolves five children by id. bind returns only when all five are present;
 * otherwise it throws with the name of the first missing id.
 */
package com.drarezo.sticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.sticker.R;
import com.drarezo.widget.McEmptyLayout;

/**
 * All five public view fields are non-null once construction succeeds, because bind checks each
 * one before calling the constructor.
 */
public final class StickerFragmentStickerPageBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView backspace;

    @NonNull
    public final FrameLayout backspaceLayout;

    @NonNull
    public final McEmptyLayout emptyLayout;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final RecyclerView recyclerView;

    private StickerFragmentStickerPageBinding(@NonNull FrameLayout rootView,
                                              @NonNull ImageView backspace, @NonNull FrameLayout backspaceLayout,
                                              @NonNull McEmptyLayout emptyLayout, @NonNull ProgressBar progress,
                                              @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.backspace = backspace;
        this.backspaceLayout = backspaceLayout;
        this.emptyLayout = emptyLayout;
        this.progress = progress;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StickerFragmentStickerPageBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form with no parent, so the root is returned unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StickerFragmentStickerPageBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if given, is used only for layout params here. Attaching is done separately,
        // and it requires a non-null parent when the flag is true.
        View root = inflater.inflate(R.layout.sticker_fragment_sticker_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StickerFragmentStickerPageBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets any failed lookup skip straight to the error path with id still
        // set. Lookups run backspace, backspace_layout, empty_layout, progress, recycler_view. If
        // only recycler_view is absent, the first four pass and the message names recycler_view.
        missingId:
        {
            id = R.id.backspace;
            ImageView backspace = rootView.findViewById(id);
            if (backspace == null) {
                break missingId;
            }

            // backspace and backspace_layout are both required. Since findViewById searches the
            // whole subtree, the nested backspace is found whether or not it sits inside
            // backspace_layout.
            id = R.id.backspace_layout;
            FrameLayout backspaceLayout = rootView.findViewById(id);
            if (backspaceLayout == null) {
                break missingId;
            }

            id = R.id.empty_layout;
            McEmptyLayout emptyLayout = rootView.findViewById(id);
            if (emptyLayout == null) {
                break missingId;
            }

            // This binding uses the module's R.id.progress, while the sticker fragment binding
            // uses android.R.id.progress. The two ids are distinct, so each layout must use the
            // matching one.
            id = R.id.progress;
            ProgressBar progress = rootView.findViewById(id);
            if (progress == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            // The cast requires the layout root to be a FrameLayout.
            return new StickerFragmentStickerPageBinding((FrameLayout) rootView, backspace,
                    backspaceLayout, emptyLayout, progress, recyclerView);
        }
        // Converts the failing id into its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
