/*
 * Gives typed access to the views of the activity_contact_demo layout. inflate builds the view
 * tree and hands its root to bind, which looks up the list and the refresh layout by id. bind then
 * wraps them with the root in one holder whose fields are final. bind can also be called alone on
 * a root that is already inflated. Either way, a missing view or a root that is not a
 * ConstraintLayout ends in an exception, so a returned binding always has all three views.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ActivityContactDemoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView groupList;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  private ActivityContactDemoBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView groupList, @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.groupList = groupList;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactDemoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactDemoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when asked to attach, so the parent still supplies layout
    // params but the root is added by hand below; attachToParent true therefore needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_contact_demo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContactDemoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.group_list;
      RecyclerView groupList = rootView.findViewById(id);
      if (groupList == null) {
        break missingId;
      }

      // If group_list is found but refresh_layout is not, id holds R.id.refresh_layout at the
      // break, so the message names refresh_layout and not group_list.
      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      return new ActivityContactDemoBinding((ConstraintLayout) rootView, groupList, refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
