/*
 * Binds the p_search_file_video layout: a RelativeLayout root with a TabLayout, an McViewPager and
 * a bottom bar of three image buttons. The static inflate helpers create the views and hand the
 * root to bind. bind resolves six ids in order and either returns a binding whose fields are all
 * non-null or throws naming the absent id. The fields are final and set only by the private
 * constructor, so a binding never changes.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.McViewPager;

public final class PSearchFileVideoBinding implements ViewBinding {
    /**
     * Reached only through getRoot, which exposes it typed as RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout bottomBar;

    @NonNull
    public final ImageButton downloadBtn;

    @NonNull
    public final ImageButton favBtn;

    @NonNull
    public final ImageButton forwardBtn;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final McViewPager viewpager;

    /**
     * The three ImageButton parameters sit next to each other, so bind must pass downloadBtn,
     * favBtn and forwardBtn in exactly this order. Otherwise the buttons are bound to the wrong
     * fields with no compile error.
     */
    private PSearchFileVideoBinding(@NonNull RelativeLayout rootView,
            @NonNull LinearLayout bottomBar, @NonNull ImageButton downloadBtn,
            @NonNull ImageButton favBtn, @NonNull ImageButton forwardBtn,
            @NonNull TabLayout tabLayout, @NonNull McViewPager viewpager) {
        this.rootView = rootView;
        this.bottomBar = bottomBar;
        this.downloadBtn = downloadBtn;
        this.favBtn = favBtn;
        this.forwardBtn = forwardBtn;
        this.tabLayout = tabLayout;
        this.viewpager = viewpager;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PSearchFileVideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PSearchFileVideoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters. Attaching happens afterwards by hand, so the
        // returned root is always the RelativeLayout, and attachToParent set to true with a null
        // parent fails at addView.
        View root = inflater.inflate(R.layout.p_search_file_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PSearchFileVideoBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            // The lookups run in the order bottom_bar, download_btn, fav_btn, forward_btn,
            // tab_layout, viewpager. If both fav_btn and viewpager are missing, the error names
            // fav_btn, because the scan stops at the first miss.
            id = R.id.bottom_bar;
            LinearLayout bottomBar = rootView.findViewById(id);
            if (bottomBar == null) {
                break missingId;
            }

            id = R.id.download_btn;
            ImageButton downloadBtn = rootView.findViewById(id);
            if (downloadBtn == null) {
                break missingId;
            }

            id = R.id.fav_btn;
            ImageButton favBtn = rootView.findViewById(id);
            if (favBtn == null) {
                break missingId;
            }

            id = R.id.forward_btn;
            ImageButton forwardBtn = rootView.findViewById(id);
            if (forwardBtn == null) {
                break missingId;
            }

            id = R.id.tab_layout;
            TabLayout tabLayout = rootView.findViewById(id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.viewpager;
            McViewPager viewpager = rootView.findViewById(id);
            if (viewpager == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a RelativeLayout.
            return new PSearchFileVideoBinding((RelativeLayout) rootView, bottomBar, downloadBtn,
                    favBtn, forwardBtn, tabLayout, viewpager);
        }
        // The message carries the package-qualified name of the id that was left in id when the
        // block was exited.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
