/*
 * Binds a layout with a LinearLayout root holding an included sub-layout, a RecyclerView and a
 * SwipeRefreshLayout. For the include, bind finds its root view by id and passes it to
 * GroupAssistantDefaultLayoutBinding.bind. The resulting nested binding is stored rather than the
 * raw view, so the included layout's views are reached through assistantDefault. The other two
 * children are plain lookups, and the first null among the three lookups is reported by resource
 * name.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ActivityGroupAssistantAddListBinding implements ViewBinding {
    /**
     * Holds a nested binding rather than a View; it is produced from the included layout's root
     * inside bind.
     */
    @NonNull
    public final GroupAssistantDefaultLayoutBinding assistantDefault;
    @NonNull
    public final RecyclerView groupAssistantSettingRecycleView;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    @NonNull
    private final LinearLayout rootView;

    private ActivityGroupAssistantAddListBinding(@NonNull LinearLayout rootView, @NonNull GroupAssistantDefaultLayoutBinding assistantDefault, @NonNull RecyclerView groupAssistantSettingRecycleView, @NonNull SwipeRefreshLayout refreshLayout) {
        this.rootView = rootView;
        this.assistantDefault = assistantDefault;
        this.groupAssistantSettingRecycleView = groupAssistantSettingRecycleView;
        this.refreshLayout = refreshLayout;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityGroupAssistantAddListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGroupAssistantAddListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_group_assistant_add_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityGroupAssistantAddListBinding bind(@NonNull View rootView) {
        int id = R.id.assistant_default;
        // Looked up as a plain View and handed to the nested bind, which produces the typed holder
        // for the included layout.
        View assistantDefault = rootView.findViewById(id);
        if (assistantDefault != null) {
            // The nested bind runs before the remaining lookups, so any work it does on the
            // included views happens before group_assistant_setting_recycle_view or refresh_layout
            // are checked.
            GroupAssistantDefaultLayoutBinding assistantDefaultBinding = GroupAssistantDefaultLayoutBinding.bind(assistantDefault);
            id = R.id.group_assistant_setting_recycle_view;
            RecyclerView groupAssistantSettingRecycleView = rootView.findViewById(id);
            if (groupAssistantSettingRecycleView != null) {
                // id tracks the latest lookup, so if refresh_layout is missing, its name is the
                // one reported.
                id = R.id.refresh_layout;
                SwipeRefreshLayout refreshLayout = rootView.findViewById(id);
                if (refreshLayout != null) {
                    return new ActivityGroupAssistantAddListBinding((LinearLayout) rootView, assistantDefaultBinding, groupAssistantSettingRecycleView, refreshLayout);
                }
            }
        }
        // Reached only when one of the three lookups made in this method returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
