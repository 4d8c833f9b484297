/*
 * Binds the sticker_item_package layout, a ConstraintLayout row with an icon, name, label,
 * description, a drag handle and a button area holding add and remove buttons and a progress bar.
 * inflate creates the row and bind finds all nine children by id, so a holder can keep one binding
 * and update its fields for each item. Any missing child makes bind throw, naming the first id
 * that was not found.
 */
package com.drarezo.sticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drarezo.sticker.R;

/**
 * Nine view references plus the root are captured once. They stay valid while the row view is
 * reused.
 */
public final class StickerItemPackageBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView addBtn;

    @NonNull
    public final FrameLayout buttonLayout;

    @NonNull
    public final TextView description;

    @NonNull
    public final ImageView handle;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView label;

    @NonNull
    public final TextView name;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final TextView removeBtn;

    /**
     * Private constructor; bind null-checks every argument before calling it.
     */
    private StickerItemPackageBinding(@NonNull ConstraintLayout rootView, @NonNull TextView addBtn,
                                      @NonNull FrameLayout buttonLayout, @NonNull TextView description, @NonNull ImageView handle,
                                      @NonNull ImageView icon, @NonNull TextView label, @NonNull TextView name,
                                      @NonNull ProgressBar progress, @NonNull TextView removeBtn) {
        this.rootView = rootView;
        this.addBtn = addBtn;
        this.buttonLayout = buttonLayout;
        this.description = description;
        this.handle = handle;
        this.icon = icon;
        this.label = label;
        this.name = name;
        this.progress = progress;
        this.removeBtn = removeBtn;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StickerItemPackageBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StickerItemPackageBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // For list rows the parent is usually supplied with attachToParent false, so the row gets
        // the parent's layout params but is left for the caller to add. Passing true requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.sticker_item_package, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StickerItemPackageBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the order add_btn, button_layout, description, handle, icon, label, name,
        // progress, remove_btn. Because id is set before each lookup, a break leaves id on the
        // failing view. If handle and name are both missing, handle is reported, since it is
        // checked fourth.
        missingId:
        {
            id = R.id.add_btn;
            TextView addBtn = rootView.findViewById(id);
            if (addBtn == null) {
                break missingId;
            }

            id = R.id.button_layout;
            FrameLayout buttonLayout = rootView.findViewById(id);
            if (buttonLayout == null) {
                break missingId;
            }

            id = R.id.description;
            TextView description = rootView.findViewById(id);
            if (description == null) {
                break missingId;
            }

            id = R.id.handle;
            ImageView handle = rootView.findViewById(id);
            if (handle == null) {
                break missingId;
            }

            id = R.id.icon;
            ImageView icon = rootView.findViewById(id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.label;
            TextView label = rootView.findViewById(id);
            if (label == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = rootView.findViewById(id);
            if (name == null) {
                break missingId;
            }

            // R.id.progress must resolve to a ProgressBar or one of its subclasses, otherwise the
            // assignment fails with ClassCastException.
            id = R.id.progress;
            ProgressBar progress = rootView.findViewById(id);
            if (progress == null) {
                break missingId;
            }

            id = R.id.remove_btn;
            TextView removeBtn = rootView.findViewById(id);
            if (removeBtn == null) {
                break missingId;
            }

            // The cast requires the row root to be a ConstraintLayout.
            return new StickerItemPackageBinding((ConstraintLayout) rootView, addBtn, buttonLayout,
                    description, handle, icon, label, name, progress, removeBtn);
        }
        // Reached only after a break. The exception carries the resource name of the first missing
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
