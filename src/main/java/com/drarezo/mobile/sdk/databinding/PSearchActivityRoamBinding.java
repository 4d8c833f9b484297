/*
 * Holds typed references to the eighteen views of the p_search_activity_roam layout under a
 * LinearLayout root, so callers read fields instead of repeating id lookups. Both inflate
 * overloads end in bind, which looks up every view once and passes them to the private
 * constructor. bind either returns a fully filled instance or throws, so every public field is
 * non-null for the life of a binding. The fields are final and set once, so no state changes after
 * construction.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.McSearchView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class PSearchActivityRoamBinding implements ViewBinding {
    /**
     * Kept private and reached through getRoot, which narrows the return type of
     * ViewBinding.getRoot to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final CoordinatorLayout coordinatorlayout;

    @NonNull
    public final ImageView imBack;

    @NonNull
    public final ImageView itemArrow;

    @NonNull
    public final LinearLayout itemLayout;

    @NonNull
    public final LinearLayout layoutNoConditionView;

    @NonNull
    public final LinearLayout layoutNoDataView;

    @NonNull
    public final LinearLayout layoutTitle;

    @NonNull
    public final RecyclerView listCondition;

    @NonNull
    public final RecyclerView listData;

    @NonNull
    public final ImageView messageItemIcon;

    @NonNull
    public final TextView messageItemTitle;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final RecyclerView roamData;

    @NonNull
    public final McSearchView searchView;

    @NonNull
    public final ScrollView svView;

    @NonNull
    public final CollapsingToolbarLayout toolbarLayout;

    @NonNull
    public final TextView tvReset;

    /**
     * Only bind calls this, after every lookup has succeeded. It stores the references with no
     * checks. Several parameters share a type (three ImageViews, four LinearLayouts, three
     * RecyclerViews), so the call in bind must keep this exact order: a swap would still compile
     * and silently bind the wrong view to a field.
     */
    private PSearchActivityRoamBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBar,
            @NonNull CoordinatorLayout coordinatorlayout, @NonNull ImageView imBack,
            @NonNull ImageView itemArrow, @NonNull LinearLayout itemLayout,
            @NonNull LinearLayout layoutNoConditionView, @NonNull LinearLayout layoutNoDataView,
            @NonNull LinearLayout layoutTitle, @NonNull RecyclerView listCondition,
            @NonNull RecyclerView listData, @NonNull ImageView messageItemIcon,
            @NonNull TextView messageItemTitle, @NonNull SmartRefreshLayout refreshLayout,
            @NonNull RecyclerView roamData, @NonNull McSearchView searchView,
            @NonNull ScrollView svView, @NonNull CollapsingToolbarLayout toolbarLayout,
            @NonNull TextView tvReset) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.coordinatorlayout = coordinatorlayout;
        this.imBack = imBack;
        this.itemArrow = itemArrow;
        this.itemLayout = itemLayout;
        this.layoutNoConditionView = layoutNoConditionView;
        this.layoutNoDataView = layoutNoDataView;
        this.layoutTitle = layoutTitle;
        this.listCondition = listCondition;
        this.listData = listData;
        this.messageItemIcon = messageItemIcon;
        this.messageItemTitle = messageItemTitle;
        this.refreshLayout = refreshLayout;
        this.roamData = roamData;
        this.searchView = searchView;
        this.svView = svView;
        this.toolbarLayout = toolbarLayout;
        this.tvReset = tvReset;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // This is the same view that bind received and cast, so it is the top of the inflated
        // layout and never one of its children.
        return rootView;
    }

    @NonNull
    public static PSearchActivityRoamBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's XML layout parameters are not resolved against any container,
        // and the result is attached nowhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PSearchActivityRoamBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, even when attaching, so the parent only supplies
        // layout parameters. With true, the inflater would return the parent rather than the new
        // root, and bind would then cast the wrong view. When attachToParent is true the parent
        // must be non-null, or addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.p_search_activity_roam, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after addView, so a missing id throws while the root is already inside the
        // parent.
        return bind(root);
    }

    /**
     * The views are checked in a fixed order, from app_bar through tv_reset. The first one missing
     * ends the search, and id is left holding that view's id for the error message. findViewById
     * searches the root and all its descendants, so the views may be nested at any depth.
     */
    @NonNull
    public static PSearchActivityRoamBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // A break jumps past this block with id set to the missing view's id. The success path
        // returns from inside the block, so the code after it runs only when a lookup fails.
        missingId: {
            id = R.id.app_bar;
            AppBarLayout appBar = rootView.findViewById(id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.coordinatorlayout;
            CoordinatorLayout coordinatorlayout = rootView.findViewById(id);
            if (coordinatorlayout == null) {
                break missingId;
            }

            id = R.id.im_back;
            ImageView imBack = rootView.findViewById(id);
            if (imBack == null) {
                break missingId;
            }

            id = R.id.item_arrow;
            ImageView itemArrow = rootView.findViewById(id);
            if (itemArrow == null) {
                break missingId;
            }

            id = R.id.item_layout;
            LinearLayout itemLayout = rootView.findViewById(id);
            if (itemLayout == null) {
                break missingId;
            }

            id = R.id.layout_no_condition_view;
            LinearLayout layoutNoConditionView = rootView.findViewById(id);
            if (layoutNoConditionView == null) {
                break missingId;
            }

            id = R.id.layout_no_data_view;
            LinearLayout layoutNoDataView = rootView.findViewById(id);
            if (layoutNoDataView == null) {
                break missingId;
            }

            id = R.id.layout_title;
            LinearLayout layoutTitle = rootView.findViewById(id);
            if (layoutTitle == null) {
                break missingId;
            }

            id = R.id.list_condition;
            RecyclerView listCondition = rootView.findViewById(id);
            if (listCondition == null) {
                break missingId;
            }

            id = R.id.list_data;
            RecyclerView listData = rootView.findViewById(id);
            if (listData == null) {
                break missingId;
            }

            id = R.id.message_item_icon;
            ImageView messageItemIcon = rootView.findViewById(id);
            if (messageItemIcon == null) {
                break missingId;
            }

            id = R.id.message_item_title;
            TextView messageItemTitle = rootView.findViewById(id);
            if (messageItemTitle == null) {
                break missingId;
            }

            id = R.id.refresh_layout;
            SmartRefreshLayout refreshLayout = rootView.findViewById(id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.roam_data;
            RecyclerView roamData = rootView.findViewById(id);
            if (roamData == null) {
                break missingId;
            }

            id = R.id.search_view;
            McSearchView searchView = rootView.findViewById(id);
            if (searchView == null) {
                break missingId;
            }

            id = R.id.sv_view;
            ScrollView svView = rootView.findViewById(id);
            if (svView == null) {
                break missingId;
            }

            id = R.id.toolbar_layout;
            CollapsingToolbarLayout toolbarLayout = rootView.findViewById(id);
            if (toolbarLayout == null) {
                break missingId;
            }

            id = R.id.tv_reset;
            TextView tvReset = rootView.findViewById(id);
            if (tvReset == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a LinearLayout, for example
            // when bind is given a view from another layout whose children happen to carry these
            // ids.
            return new PSearchActivityRoamBinding((LinearLayout) rootView, appBar, coordinatorlayout,
                    imBack, itemArrow, itemLayout, layoutNoConditionView, layoutNoDataView,
                    layoutTitle, listCondition, listData, messageItemIcon, messageItemTitle,
                    refreshLayout, roamData, searchView, svView, toolbarLayout, tvReset);
        }
        // getResourceName gives the package-qualified name. For example, if only tv_reset is
        // absent, the first seventeen lookups succeed, id holds R.id.tv_reset, and the message
        // ends in "id/tv_reset".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
