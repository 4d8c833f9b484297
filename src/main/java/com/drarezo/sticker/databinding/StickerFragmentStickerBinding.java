/*
 * Binds the views of the sticker_fragment_sticker layout to typed fields. inflate builds the view
 * tree and passes its root to bind, which looks up each required child by id and fails at once if
 * any is absent. Callers then read the public fields and getRoot instead of calling findViewById
 * again. The layout root must be a ConstraintLayout, and the indicator, mask, pager, progress and
 * tab layout views must all exist inside it.
 */
package com.drarezo.sticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.drarezo.sticker.R;
import com.drarezo.widget.indicator.PageIndicatorView;

/**
 * Instances can only come from bind, so every public field is a non-null view that was found when
 * the binding was built.
 */
public final class StickerFragmentStickerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final PageIndicatorView indicator;

    @NonNull
    public final FrameLayout mask;

    @NonNull
    public final ViewPager2 pager;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final TabLayout tabLayout;

    private StickerFragmentStickerBinding(@NonNull ConstraintLayout rootView,
                                          @NonNull PageIndicatorView indicator, @NonNull FrameLayout mask, @NonNull ViewPager2 pager,
                                          @NonNull ProgressBar progress, @NonNull TabLayout tabLayout) {
        this.rootView = rootView;
        this.indicator = indicator;
        this.mask = mask;
        this.pager = pager;
        this.progress = progress;
        this.tabLayout = tabLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StickerFragmentStickerBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, so the root gets no layout params from a
        // container until a caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StickerFragmentStickerBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attach set to false, so the inflater can build layout params
        // from it while this method decides on attachment. If attachToParent is true, parent must
        // be non-null, because addView is called on it.
        View root = inflater.inflate(R.layout.sticker_fragment_sticker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StickerFragmentStickerBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores the id before looking it up, so a break leaves id holding the first
        // view that was not found. The checks run in the order indicator, mask, pager, progress,
        // tab_layout. If mask and pager are both absent, the error names mask.
        missingId:
        {
            id = R.id.indicator;
            PageIndicatorView indicator = rootView.findViewById(id);
            if (indicator == null) {
                break missingId;
            }

            id = R.id.mask;
            FrameLayout mask = rootView.findViewById(id);
            if (mask == null) {
                break missingId;
            }

            id = R.id.pager;
            ViewPager2 pager = rootView.findViewById(id);
            if (pager == null) {
                break missingId;
            }

            // This lookup uses the platform id android.R.id.progress rather than the module's R,
            // so the layout must declare the view with that framework id.
            id = android.R.id.progress;
            ProgressBar progress = rootView.findViewById(id);
            if (progress == null) {
                break missingId;
            }

            id = R.id.tab_layout;
            TabLayout tabLayout = rootView.findViewById(id);
            if (tabLayout == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
            return new StickerFragmentStickerBinding((ConstraintLayout) rootView, indicator, mask,
                    pager, progress, tabLayout);
        }
        // getResourceName turns the numeric id into its full resource name, which makes the
        // exception message readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
