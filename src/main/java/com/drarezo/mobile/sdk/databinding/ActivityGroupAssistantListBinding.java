/*
 * Binds the activity_group_assistant_list layout, exposing its RecyclerView and its
 * SwipeRefreshLayout. Both inflate overloads always end in bind. bind finds the two views by ID,
 * fails on the first one missing, and otherwise builds the instance through the private
 * constructor.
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

public final class ActivityGroupAssistantListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView groupAssistantSettingRecycleView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  private ActivityGroupAssistantListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView groupAssistantSettingRecycleView,
      @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.groupAssistantSettingRecycleView = groupAssistantSettingRecycleView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupAssistantListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupAssistantListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here; addView below attaches the root only when asked.
    // A true flag with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_group_assistant_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupAssistantListBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; a missing one breaks out to the error below.
    int id;
    // The RecyclerView is looked up first, so if both IDs are absent the error names
    // group_assistant_setting_recycle_view.
    missingId: {
      id = R.id.group_assistant_setting_recycle_view;
      RecyclerView groupAssistantSettingRecycleView = rootView.findViewById(id);
      if (groupAssistantSettingRecycleView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type throws ClassCastException here, even when
      // both children exist.
      return new ActivityGroupAssistantListBinding((LinearLayout) rootView,
          groupAssistantSettingRecycleView, refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
