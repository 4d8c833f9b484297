/*
 * Wraps one inflated copy of the p_app_workplace_new_card layout and holds typed references to
 * seventeen of its descendant views plus its RelativeLayout root. Callers get an instance from
 * either inflate overload, which inflates the layout and passes its root to bind, or by calling
 * bind on a root they inflated themselves. bind looks up every required id once and throws a
 * NullPointerException naming the first id it cannot find. Otherwise it hands all the views to the
 * private constructor, and the fields never change after that.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.McViewPager;
import com.branoro.commonui.widget.ExtendTabLayout;

public final class PAppWorkplaceNewCardBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Each public view field is final and set only by the private constructor, and bind builds no
     * instance while any view is missing, so the NonNull markers hold for every instance.
     */
    @NonNull
    public final TextView appTitleTv;

    @NonNull
    public final ImageView btnMore;

    @NonNull
    public final ImageView btnSearch;

    @NonNull
    public final LinearLayout cardBtnLinear;

    @NonNull
    public final RelativeLayout cardRelativeLayout;

    @NonNull
    public final ImageView editAppImg;

    @NonNull
    public final TextView loadingTv;

    @NonNull
    public final ExtendTabLayout tabLayout;

    @NonNull
    public final RelativeLayout tabRelative;

    @NonNull
    public final LinearLayout tagEmptyTip;

    @NonNull
    public final TextView tagReloadTv;

    @NonNull
    public final ImageView tagTipsImg;

    @NonNull
    public final LinearLayout tagTitle;

    @NonNull
    public final TextView tipsTv;

    @NonNull
    public final TextView title;

    @NonNull
    public final McViewPager viewpager;

    @NonNull
    public final RelativeLayout workPlaceTitleRl;

    /**
     * Private, so bind is the only path that creates a binding; it stores its arguments unchecked
     * and relies on bind's null checks.
     */
    private PAppWorkplaceNewCardBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView appTitleTv, @NonNull ImageView btnMore, @NonNull ImageView btnSearch,
            @NonNull LinearLayout cardBtnLinear, @NonNull RelativeLayout cardRelativeLayout,
            @NonNull ImageView editAppImg, @NonNull TextView loadingTv,
            @NonNull ExtendTabLayout tabLayout, @NonNull RelativeLayout tabRelative,
            @NonNull LinearLayout tagEmptyTip, @NonNull TextView tagReloadTv,
            @NonNull ImageView tagTipsImg, @NonNull LinearLayout tagTitle, @NonNull TextView tipsTv,
            @NonNull TextView title, @NonNull McViewPager viewpager,
            @NonNull RelativeLayout workPlaceTitleRl) {
        this.rootView = rootView;
        this.appTitleTv = appTitleTv;
        this.btnMore = btnMore;
        this.btnSearch = btnSearch;
        this.cardBtnLinear = cardBtnLinear;
        this.cardRelativeLayout = cardRelativeLayout;
        this.editAppImg = editAppImg;
        this.loadingTv = loadingTv;
        this.tabLayout = tabLayout;
        this.tabRelative = tabRelative;
        this.tagEmptyTip = tagEmptyTip;
        this.tagReloadTv = tagReloadTv;
        this.tagTipsImg = tagTipsImg;
        this.tagTitle = tagTitle;
        this.tipsTv = tipsTv;
        this.title = title;
        this.viewpager = viewpager;
        this.workPlaceTitleRl = workPlaceTitleRl;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the inflater has nothing to build LayoutParams from, so the root's XML
     * layout attributes are not turned into LayoutParams.
     */
    @NonNull
    public static PAppWorkplaceNewCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PAppWorkplaceNewCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // False is always passed here. Handing over the parent still lets the inflater build
        // LayoutParams for the root, while the separate addView step below makes sure bind
        // receives the layout root and not the parent.
        View root = inflater.inflate(R.layout.p_app_workplace_new_card, parent, false);
        // When attachToParent is true the parent must be non-null, or addView on it throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PAppWorkplaceNewCardBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so a missing view can be named in the exception.
        int id;
        // A missing view breaks out of this labeled block and skips the return, so control reaches
        // the throw below with id still holding the failed lookup. For example, if app_title_tv
        // and btn_more are found but btn_search is not, the block exits at the third check and the
        // message names btn_search; later ids are never checked.
        missingId: {
            id = R.id.app_title_tv;
            // The result goes into a typed local, so a view under this id that is not a TextView
            // fails here with a ClassCastException instead of the missing-view error.
            TextView appTitleTv = rootView.findViewById(id);
            if (appTitleTv == null) {
                break missingId;
            }

            id = R.id.btn_more;
            ImageView btnMore = rootView.findViewById(id);
            if (btnMore == null) {
                break missingId;
            }

            id = R.id.btn_search;
            ImageView btnSearch = rootView.findViewById(id);
            if (btnSearch == null) {
                break missingId;
            }

            id = R.id.card_btn_linear;
            LinearLayout cardBtnLinear = rootView.findViewById(id);
            if (cardBtnLinear == null) {
                break missingId;
            }

            id = R.id.card_relative_layout;
            RelativeLayout cardRelativeLayout = rootView.findViewById(id);
            if (cardRelativeLayout == null) {
                break missingId;
            }

            id = R.id.edit_app_img;
            ImageView editAppImg = rootView.findViewById(id);
            if (editAppImg == null) {
                break missingId;
            }

            id = R.id.loading_tv;
            TextView loadingTv = rootView.findViewById(id);
            if (loadingTv == null) {
                break missingId;
            }

            id = R.id.tab_layout;
            ExtendTabLayout tabLayout = rootView.findViewById(id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.tab_relative;
            RelativeLayout tabRelative = rootView.findViewById(id);
            if (tabRelative == null) {
                break missingId;
            }

            id = R.id.tag_empty_tip;
            LinearLayout tagEmptyTip = rootView.findViewById(id);
            if (tagEmptyTip == null) {
                break missingId;
            }

            id = R.id.tag_reload_tv;
            TextView tagReloadTv = rootView.findViewById(id);
            if (tagReloadTv == null) {
                break missingId;
            }

            id = R.id.tag_tips_img;
            ImageView tagTipsImg = rootView.findViewById(id);
            if (tagTipsImg == null) {
                break missingId;
            }

            id = R.id.tag_title;
            LinearLayout tagTitle = rootView.findViewById(id);
            if (tagTitle == null) {
                break missingId;
            }

            id = R.id.tips_tv;
            TextView tipsTv = rootView.findViewById(id);
            if (tipsTv == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            id = R.id.viewpager;
            McViewPager viewpager = rootView.findViewById(id);
            if (viewpager == null) {
                break missingId;
            }

            id = R.id.work_place_title_rl;
            RelativeLayout workPlaceTitleRl = rootView.findViewById(id);
            if (workPlaceTitleRl == null) {
                break missingId;
            }

            // The cast requires the layout root itself to be a RelativeLayout; any other root type
            // throws a ClassCastException after every lookup has succeeded.
            return new PAppWorkplaceNewCardBinding((RelativeLayout) rootView, appTitleTv, btnMore,
                    btnSearch, cardBtnLinear, cardRelativeLayout, editAppImg, loadingTv, tabLayout,
                    tabRelative, tagEmptyTip, tagReloadTv, tagTipsImg, tagTitle, tipsTv, title,
                    viewpager, workPlaceTitleRl);
        }
        // getResourceName turns the numeric id into its package:type/entry name, so the message
        // shows a readable id rather than a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
