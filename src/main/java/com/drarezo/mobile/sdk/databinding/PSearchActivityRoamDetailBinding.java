/*
 * Binds the p_search_activity_roam_detail layout: a LinearLayout root holding a RecyclerView and a
 * SmartRefreshLayout. The inflate overloads build the views and pass the root to bind, which finds
 * both children by id or throws naming the first one not found. Once constructed, the two public
 * fields are therefore never null.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class PSearchActivityRoamDetailBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView detailList;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    private PSearchActivityRoamDetailBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView detailList, @NonNull SmartRefreshLayout refreshLayout) {
        this.rootView = rootView;
        this.detailList = detailList;
        this.refreshLayout = refreshLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PSearchActivityRoamDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PSearchActivityRoamDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never asked to attach, so it returns the new root rather than the
        // parent. Attaching is done by hand afterwards, and it needs a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.p_search_activity_roam_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PSearchActivityRoamDetailBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            // detail_list is checked before refresh_layout, so when both are absent the message
            // names detail_list.
            id = R.id.detail_list;
            RecyclerView detailList = rootView.findViewById(id);
            if (detailList == null) {
                break missingId;
            }

            id = R.id.refresh_layout;
            SmartRefreshLayout refreshLayout = rootView.findViewById(id);
            if (refreshLayout == null) {
                break missingId;
            }

            // A root that is not a LinearLayout makes this cast throw ClassCastException instead
            // of the missing-view error.
            return new PSearchActivityRoamDetailBinding((LinearLayout) rootView, detailList,
                    refreshLayout);
        }
        // Only reached by a break, so id is always the one that findViewById failed to find.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
