/*
 * Binds the favorites list fragment layout: a LinearLayout root holding a refreshable list with
 * context-menu support, plus a bottom bar with delete, forward and select-all controls. inflate
 * builds the tree and passes its root to bind, which can also be called on an existing tree. bind
 * finds all seven children by id in a fixed order and throws on the first missing one, so callers
 * can rely on every field being non-null.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.ContextMenuRecyclerView;
import com.drarezo.widget.McCheckBox;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class PFavoritesFragmentListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView actionDelete;

  @NonNull
  public final TextView actionForward;

  @NonNull
  public final RelativeLayout bottomBar;

  @NonNull
  public final ContextMenuRecyclerView list;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final McCheckBox selectAll;

  @NonNull
  public final TextView selectAllLabel;

  /**
   * Private; bind is the only caller, and it passes views it has already checked.
   */
  private PFavoritesFragmentListBinding(@NonNull LinearLayout rootView,
      @NonNull TextView actionDelete, @NonNull TextView actionForward,
      @NonNull RelativeLayout bottomBar, @NonNull ContextMenuRecyclerView list,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull McCheckBox selectAll,
      @NonNull TextView selectAllLabel) {
    this.rootView = rootView;
    this.actionDelete = actionDelete;
    this.actionForward = actionForward;
    this.bottomBar = bottomBar;
    this.list = list;
    this.refreshLayout = refreshLayout;
    this.selectAll = selectAll;
    this.selectAllLabel = selectAllLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PFavoritesFragmentListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PFavoritesFragmentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. With attachToRoot false the returned view
    // is the layout root, which is what bind expects.
    View root = inflater.inflate(R.layout.p_favorites_fragment_list, parent, false);
    // Passing true with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PFavoritesFragmentListBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, so a missing one can be named in the exception.
    int id;
    // Lookups run in a fixed order and stop at the first null, so later ids are never checked once
    // one is missing.
    missingId: {
      id = R.id.action_delete;
      TextView actionDelete = rootView.findViewById(id);
      if (actionDelete == null) {
        break missingId;
      }

      id = R.id.action_forward;
      TextView actionForward = rootView.findViewById(id);
      if (actionForward == null) {
        break missingId;
      }

      id = R.id.bottom_bar;
      RelativeLayout bottomBar = rootView.findViewById(id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.list;
      ContextMenuRecyclerView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.select_all;
      McCheckBox selectAll = rootView.findViewById(id);
      if (selectAll == null) {
        break missingId;
      }

      id = R.id.select_all_label;
      TextView selectAllLabel = rootView.findViewById(id);
      if (selectAllLabel == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout's top view is not a LinearLayout.
      return new PFavoritesFragmentListBinding((LinearLayout) rootView, actionDelete,
          actionForward, bottomBar, list, refreshLayout, selectAll, selectAllLabel);
    }
    // Example: with refresh_layout missing, the first four lookups pass, id is left at
    // refresh_layout, and its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
