/*
 * Binds the activity_department_group layout, whose root is a refresh layout that holds a list.
 * inflate creates the tree and hands its root to bind. bind requires the list to be found by id
 * and exposes the root a second time as pullRefreshLayout.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityDepartmentGroupBinding implements ViewBinding {
  @NonNull
  private final SmartRefreshLayout rootView;

  @NonNull
  public final RecyclerView mRecyclerView;

  /**
   * Same instance as rootView, so refresh calls made through this field act on the layout root
   * itself.
   */
  @NonNull
  public final SmartRefreshLayout pullRefreshLayout;

  private ActivityDepartmentGroupBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull RecyclerView mRecyclerView, @NonNull SmartRefreshLayout pullRefreshLayout) {
    this.rootView = rootView;
    this.mRecyclerView = mRecyclerView;
    this.pullRefreshLayout = pullRefreshLayout;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDepartmentGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDepartmentGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so the view passed to bind is always the SmartRefreshLayout
    // root and not the parent.
    View root = inflater.inflate(R.layout.activity_department_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDepartmentGroupBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The only id checked; when mRecyclerView is absent, the exception names it and no cast of
      // the root is tried.
      id = R.id.mRecyclerView;
      RecyclerView mRecyclerView = rootView.findViewById(id);
      if (mRecyclerView == null) {
        break missingId;
      }

      // Cast of the root, not a lookup; it throws ClassCastException when the layout root is of
      // another type.
      SmartRefreshLayout pullRefreshLayout = (SmartRefreshLayout) rootView;

      return new ActivityDepartmentGroupBinding((SmartRefreshLayout) rootView, mRecyclerView,
          pullRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
