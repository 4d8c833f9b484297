/*
 * Binds the p_search_fragment_result layout: a RelativeLayout root with a result RecyclerView, a
 * FrameLayout named refreshLayout, two LinearLayouts, a tips TextView and a divider. inflate
 * creates the views and calls bind, which resolves six ids in a fixed order and throws on the
 * first one missing. On success every field is non-null and final.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class PSearchFragmentResultBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout layoutCusEmptyView;

    @NonNull
    public final LinearLayout layoutRoamBottom;

    /**
     * Typed as FrameLayout, so only FrameLayout methods can be called through this field without a
     * further cast.
     */
    @NonNull
    public final FrameLayout refreshLayout;

    @NonNull
    public final RecyclerView resultList;

    @NonNull
    public final TextView tvTips;

    /**
     * Typed as a plain View, so bind accepts a view of any class under view_divider.
     */
    @NonNull
    public final View viewDivider;

    /**
     * The two LinearLayout parameters come first and side by side. bind must pass them in this
     * order, or the empty view and the bottom layout trade fields silently.
     */
    private PSearchFragmentResultBinding(@NonNull RelativeLayout rootView,
            @NonNull LinearLayout layoutCusEmptyView, @NonNull LinearLayout layoutRoamBottom,
            @NonNull FrameLayout refreshLayout, @NonNull RecyclerView resultList,
            @NonNull TextView tvTips, @NonNull View viewDivider) {
        this.rootView = rootView;
        this.layoutCusEmptyView = layoutCusEmptyView;
        this.layoutRoamBottom = layoutRoamBottom;
        this.refreshLayout = refreshLayout;
        this.resultList = resultList;
        this.tvTips = tvTips;
        this.viewDivider = viewDivider;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PSearchFragmentResultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PSearchFragmentResultBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent contributes layout parameters only. The manual addView keeps the
        // RelativeLayout as the value handed to bind, and it requires a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.p_search_fragment_result, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PSearchFragmentResultBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            // The order is layout_cus_empty_view, layout_roam_bottom, refresh_layout, result_list,
            // tv_tips, view_divider. If only tv_tips is missing, four lookups succeed and the
            // error names tv_tips.
            id = R.id.layout_cus_empty_view;
            LinearLayout layoutCusEmptyView = rootView.findViewById(id);
            if (layoutCusEmptyView == null) {
                break missingId;
            }

            id = R.id.layout_roam_bottom;
            LinearLayout layoutRoamBottom = rootView.findViewById(id);
            if (layoutRoamBottom == null) {
                break missingId;
            }

            id = R.id.refresh_layout;
            // The result of findViewById is cast to FrameLayout on assignment. A view under
            // refresh_layout that is not a FrameLayout throws ClassCastException here instead of
            // reaching the missing-id message.
            FrameLayout refreshLayout = rootView.findViewById(id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.result_list;
            RecyclerView resultList = rootView.findViewById(id);
            if (resultList == null) {
                break missingId;
            }

            id = R.id.tv_tips;
            TextView tvTips = rootView.findViewById(id);
            if (tvTips == null) {
                break missingId;
            }

            id = R.id.view_divider;
            View viewDivider = rootView.findViewById(id);
            if (viewDivider == null) {
                break missingId;
            }

            // Fails with ClassCastException if the root is not a RelativeLayout.
            return new PSearchFragmentResultBinding((RelativeLayout) rootView, layoutCusEmptyView,
                    layoutRoamBottom, refreshLayout, resultList, tvTips, viewDivider);
        }
        // Built only on the break path, from the id of the first view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
