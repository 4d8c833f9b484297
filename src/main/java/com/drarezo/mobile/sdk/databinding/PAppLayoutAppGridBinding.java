/*
 * Gives typed access to an app grid layout: a label, a RecyclerView grid, and an empty state made
 * of a ConstraintLayout holding an icon. Both inflate overloads funnel into bind, which requires
 * all four views under a LinearLayout root and throws on the first missing one.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class PAppLayoutAppGridBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Part of the empty state together with emptyView; this class only holds the references and does
   * not choose which of grid or emptyView is shown.
   */
  @NonNull
  public final ImageView emptyIcon;

  @NonNull
  public final ConstraintLayout emptyView;

  @NonNull
  public final RecyclerView grid;

  @NonNull
  public final TextView labelTv;

  private PAppLayoutAppGridBinding(@NonNull LinearLayout rootView, @NonNull ImageView emptyIcon,
      @NonNull ConstraintLayout emptyView, @NonNull RecyclerView grid,
      @NonNull TextView labelTv) {
    this.rootView = rootView;
    this.emptyIcon = emptyIcon;
    this.emptyView = emptyView;
    this.grid = grid;
    this.labelTv = labelTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PAppLayoutAppGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PAppLayoutAppGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so the parent only lends layout params; the caller's
    // attachToParent flag decides whether it is added afterwards.
    View root = inflater.inflate(R.layout.p_app_layout_app_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PAppLayoutAppGridBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    // Lookups run in the order empty_icon, empty_view, grid, label_tv, so when several are missing
    // the reported ID is the first of these that fails.
    missingId: {
      id = R.id.empty_icon;
      ImageView emptyIcon = rootView.findViewById(id);
      if (emptyIcon == null) {
        break missingId;
      }

      id = R.id.empty_view;
      ConstraintLayout emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.grid;
      RecyclerView grid = rootView.findViewById(id);
      if (grid == null) {
        break missingId;
      }

      id = R.id.label_tv;
      TextView labelTv = rootView.findViewById(id);
      if (labelTv == null) {
        break missingId;
      }

      // The cast is unchecked, so a root of another type throws ClassCastException rather than the
      // missing-ID NullPointerException.
      return new PAppLayoutAppGridBinding((LinearLayout) rootView, emptyIcon, emptyView, grid,
          labelTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
