/*
 * Binds the sticker_fragment_sticker_sort layout: a FrameLayout root holding a bottom bar with
 * delete and set-top buttons, an empty-state layout and a RecyclerView. inflate builds the tree
 * and bind looks up all five children, throwing a NullPointerException that names the first
 * missing id. A successful binding guarantees that every public field is non-null.
 */
package com.drarezo.sticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.sticker.R;
import com.drarezo.widget.McEmptyLayout;

/**
 * The fields are public finals, so callers may use them directly but cannot swap in other views.
 */
public final class StickerFragmentStickerSortBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout bottomBar;

    @NonNull
    public final TextView deleteBtn;

    @NonNull
    public final McEmptyLayout emptyLayout;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final TextView setTopBtn;

    private StickerFragmentStickerSortBinding(@NonNull FrameLayout rootView,
                                              @NonNull LinearLayout bottomBar, @NonNull TextView deleteBtn,
                                              @NonNull McEmptyLayout emptyLayout, @NonNull RecyclerView list,
                                              @NonNull TextView setTopBtn) {
        this.rootView = rootView;
        this.bottomBar = bottomBar;
        this.deleteBtn = deleteBtn;
        this.emptyLayout = emptyLayout;
        this.list = list;
        this.setTopBtn = setTopBtn;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StickerFragmentStickerSortBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so nothing is attached and no container layout params are applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StickerFragmentStickerSortBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given to the inflater with attach false, and added to manually below.
        // attachToParent true with a null parent fails on addView.
        View root = inflater.inflate(R.layout.sticker_fragment_sticker_sort, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StickerFragmentStickerSortBinding bind(@NonNull View rootView) {
        int id;
        // id tracks the current lookup, so a break leaves it at the failing view. The order is
        // bottom_bar, delete_btn, empty_layout, list, set_top_btn. If both delete_btn and
        // set_top_btn are absent, delete_btn is reported because it is checked earlier.
        missingId:
        {
            id = R.id.bottom_bar;
            LinearLayout bottomBar = rootView.findViewById(id);
            if (bottomBar == null) {
                break missingId;
            }

            id = R.id.delete_btn;
            TextView deleteBtn = rootView.findViewById(id);
            if (deleteBtn == null) {
                break missingId;
            }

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

            id = R.id.set_top_btn;
            TextView setTopBtn = rootView.findViewById(id);
            if (setTopBtn == null) {
                break missingId;
            }

            // Throws ClassCastException if the inflated root is not a FrameLayout.
            return new StickerFragmentStickerSortBinding((FrameLayout) rootView, bottomBar, deleteBtn,
                    emptyLayout, list, setTopBtn);
        }
        // Resolves the missing id to its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
