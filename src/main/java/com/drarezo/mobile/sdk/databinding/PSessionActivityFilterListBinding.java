/*
 * Binds the filtered list screen: a FrameLayout root holding a collapsible sticky-session header,
 * included as its own binding, plus a SmartRefreshLayout and a RecyclerView. inflate builds the
 * tree and calls bind. bind checks the header include first, then the list and the refresh layout.
 * It either builds the binding or throws, naming the first absent ID.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class PSessionActivityFilterListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PSessionLayoutCollapseStickySessionBinding collapseLayout;

  /**
   * Always the same FrameLayout that getRoot returns, so changes made through either reference
   * affect one view.
   */
  @NonNull
  public final FrameLayout layoutMain;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  private PSessionActivityFilterListBinding(@NonNull FrameLayout rootView,
      @NonNull PSessionLayoutCollapseStickySessionBinding collapseLayout,
      @NonNull FrameLayout layoutMain, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.collapseLayout = collapseLayout;
    this.layoutMain = layoutMain;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PSessionActivityFilterListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSessionActivityFilterListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only layout parameters come from the parent; addView below performs the attachment when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.p_session_activity_filter_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSessionActivityFilterListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.collapse_layout;
      // The include is checked as a plain view first, so its absence reports collapse_layout; the
      // nested binding is created only after that.
      View collapseLayout = rootView.findViewById(id);
      if (collapseLayout == null) {
        break missingId;
      }
      PSessionLayoutCollapseStickySessionBinding binding_collapseLayout = PSessionLayoutCollapseStickySessionBinding.bind(collapseLayout);

      // The root view itself is the main layout
      FrameLayout layoutMain = (FrameLayout) rootView;

      // Because layoutMain needs no lookup, only collapse_layout, recycler_view and refresh_layout
      // must exist for bind to succeed.
      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      return new PSessionActivityFilterListBinding((FrameLayout) rootView, binding_collapseLayout,
          layoutMain, recyclerView, refreshLayout);
    }
    // Example: with the header and list present but no refresh_layout, id holds
    // R.id.refresh_layout and the message ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
