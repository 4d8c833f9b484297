/*
 * Binds the p_contacts_fragment_service_no layout, a CoordinatorLayout root that holds a
 * pull-to-refresh container, a search view and the service_no_list RecyclerView. bind looks them
 * up in that order and returns a holder only when all three exist, so none of its fields is null.
 * If a view is missing, the first missing id goes into a NullPointerException. inflate wraps
 * layout inflation and optional attachment around bind.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.McSearchView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class PContactsFragmentServiceNoBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final SmartRefreshLayout pullRefreshLayout;

  @NonNull
  public final McSearchView search;

  @NonNull
  public final RecyclerView serviceNoList;

  private PContactsFragmentServiceNoBinding(@NonNull CoordinatorLayout rootView,
      @NonNull SmartRefreshLayout pullRefreshLayout, @NonNull McSearchView search,
      @NonNull RecyclerView serviceNoList) {
    this.rootView = rootView;
    this.pullRefreshLayout = pullRefreshLayout;
    this.search = search;
    this.serviceNoList = serviceNoList;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PContactsFragmentServiceNoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PContactsFragmentServiceNoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attachToRoot is false, so the call returns the
    // layout's root, which bind then casts.
    View root = inflater.inflate(R.layout.p_contacts_fragment_service_no, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PContactsFragmentServiceNoBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing id is reported in the exception.
    int id;
    missingId: {
      id = R.id.pull_refresh_layout;
      SmartRefreshLayout pullRefreshLayout = rootView.findViewById(id);
      if (pullRefreshLayout == null) {
        break missingId;
      }

      // At each step id holds the id of the view being sought, so after a break it still names the
      // lookup that failed; for example, a missing search view leaves R.id.search there and
      // service_no_list is never searched.
      id = R.id.search;
      McSearchView search = rootView.findViewById(id);
      if (search == null) {
        break missingId;
      }

      id = R.id.service_no_list;
      RecyclerView serviceNoList = rootView.findViewById(id);
      if (serviceNoList == null) {
        break missingId;
      }

      return new PContactsFragmentServiceNoBinding((CoordinatorLayout) rootView, pullRefreshLayout,
          search, serviceNoList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
