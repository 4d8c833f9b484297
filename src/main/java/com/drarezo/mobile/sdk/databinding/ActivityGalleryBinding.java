/*
 * Binds the gallery layout, whose root is a RelativeLayout. inflate loads the layout and bind
 * resolves six child views by id in declaration order, building the holder only when all are
 * found. The first id that resolves to null ends the search and is reported by resource name in a
 * NullPointerException. Fields are public final and set once in the private constructor, so a
 * binding always refers to one inflated tree.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ActivityGalleryBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * bottomLayout and typeLayout are RelativeLayout children found by id, separate from the root
     * even though they share its type.
     */
    @NonNull
    public final RelativeLayout bottomLayout;

    /**
     * The layout carries both a RecyclerView and a ListView; each is looked up on its own and both
     * must be present.
     */
    @NonNull
    public final RecyclerView galleryRecyclerView;

    @NonNull
    public final ListView listView;

    @NonNull
    public final TextView previewTv;

    @NonNull
    public final RelativeLayout typeLayout;

    @NonNull
    public final TextView typeTv;

    /**
     * Private so that only bind calls it, after every argument has been found non-null.
     */
    private ActivityGalleryBinding(@NonNull RelativeLayout rootView,
                                   @NonNull RelativeLayout bottomLayout,
                                   @NonNull RecyclerView galleryRecyclerView,
                                   @NonNull ListView listView, @NonNull TextView previewTv,
                                   @NonNull RelativeLayout typeLayout, @NonNull TextView typeTv) {
        this.rootView = rootView;
        this.bottomLayout = bottomLayout;
        this.galleryRecyclerView = galleryRecyclerView;
        this.listView = listView;
        this.previewTv = previewTv;
        this.typeLayout = typeLayout;
        this.typeTv = typeTv;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityGalleryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGalleryBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the returned view as the layout root; parent, if given, only
        // supplies layout params.
        View root = inflater.inflate(R.layout.activity_gallery, parent, false);
        // parent must be non-null whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityGalleryBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        missingId: {
            id = R.id.bottom_layout;
            RelativeLayout bottomLayout = rootView.findViewById(id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.gallery_recycler_view;
            RecyclerView galleryRecyclerView = rootView.findViewById(id);
            if (galleryRecyclerView == null) {
                break missingId;
            }

            // Unlike the other ids, R.id.listView is camel case, so here the field and id names
            // match exactly.
            id = R.id.listView;
            ListView listView = rootView.findViewById(id);
            if (listView == null) {
                break missingId;
            }

            id = R.id.preview_tv;
            TextView previewTv = rootView.findViewById(id);
            if (previewTv == null) {
                break missingId;
            }

            id = R.id.type_layout;
            RelativeLayout typeLayout = rootView.findViewById(id);
            if (typeLayout == null) {
                break missingId;
            }

            id = R.id.type_tv;
            TextView typeTv = rootView.findViewById(id);
            if (typeTv == null) {
                break missingId;
            }

            // The root must be a RelativeLayout, or this cast throws ClassCastException after all
            // six lookups have succeeded.
            return new ActivityGalleryBinding((RelativeLayout) rootView, bottomLayout,
                    galleryRecyclerView, listView, previewTv, typeLayout, typeTv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
