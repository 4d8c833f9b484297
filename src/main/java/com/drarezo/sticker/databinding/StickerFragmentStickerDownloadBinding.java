/*
 * Binds the views of the sticker_fragment_sticker_download layout: a guideline, an icon, a
 * StickerProgressButton and a text view under a ConstraintLayout root. inflate creates the tree
 * and passes it to bind. bind looks up each required child, either returns a binding whose fields
 * are all non-null or throws naming the first id that is missing.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.drarezo.sticker.R;
import com.drarezo.sticker.ui.StickerProgressButton;

/**
 * Every field is final and filled once by bind, so the references stay valid for as long as the
 * inflated tree is in use.
 */
public final class StickerFragmentStickerDownloadBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final StickerProgressButton progress;

    @NonNull
    public final TextView text1;

    private StickerFragmentStickerDownloadBinding(@NonNull ConstraintLayout rootView,
                                                  @NonNull Guideline guideline, @NonNull ImageView icon,
                                                  @NonNull StickerProgressButton progress, @NonNull TextView text1) {
        this.rootView = rootView;
        this.guideline = guideline;
        this.icon = icon;
        this.progress = progress;
        this.text1 = text1;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StickerFragmentStickerDownloadBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Uses no parent, so the root is neither attached nor given a container's layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StickerFragmentStickerDownloadBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only supplies layout params here. Attachment happens below and needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.sticker_fragment_sticker_download, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StickerFragmentStickerDownloadBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before each findViewById, so after a break it identifies the view that
        // failed. The order is guideline, icon, progress, text1. A layout lacking only text1
        // passes the first three checks and reports text1.
        missingId:
        {
            // The Guideline is looked up and required like any other child, so removing it from
            // the layout makes bind throw.
            id = R.id.guideline;
            Guideline guideline = rootView.findViewById(id);
            if (guideline == null) {
                break missingId;
            }

            id = R.id.icon;
            ImageView icon = rootView.findViewById(id);
            if (icon == null) {
                break missingId;
            }

            // Here R.id.progress must resolve to a StickerProgressButton. A view of another type
            // under that id fails on assignment with a ClassCastException.
            id = R.id.progress;
            StickerProgressButton progress = rootView.findViewById(id);
            if (progress == null) {
                break missingId;
            }

            id = R.id.text1;
            TextView text1 = rootView.findViewById(id);
            if (text1 == null) {
                break missingId;
            }

            return new StickerFragmentStickerDownloadBinding((ConstraintLayout) rootView, guideline,
                    icon, progress, text1);
        }
        // Only reached by a break, and the resource name of the missing id goes into the
        // NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
