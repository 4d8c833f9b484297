/*
 * Binds a workplace card under a LinearLayout root: a label, a RecyclerView, and an empty-state
 * group made of an icon, a FrameLayout and a ConstraintLayout. inflate creates the card and
 * optionally attaches it, then bind looks up all five children in order. Switching between the
 * list and the empty-state views is left to callers; the binding only holds the references.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class PWorkplaceCardAppBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView emptyIcon;

  @NonNull
  public final FrameLayout emptyLayout;

  @NonNull
  public final ConstraintLayout emptyView;

  @NonNull
  public final TextView labelTv;

  @NonNull
  public final RecyclerView recycleView;

  private PWorkplaceCardAppBinding(@NonNull LinearLayout rootView, @NonNull ImageView emptyIcon,
      @NonNull FrameLayout emptyLayout, @NonNull ConstraintLayout emptyView,
      @NonNull TextView labelTv, @NonNull RecyclerView recycleView) {
    this.rootView = rootView;
    this.emptyIcon = emptyIcon;
    this.emptyLayout = emptyLayout;
    this.emptyView = emptyView;
    this.labelTv = labelTv;
    this.recycleView = recycleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PWorkplaceCardAppBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means default layout params, and the returned card is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PWorkplaceCardAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; attaching below keeps a single code path that ends in bind.
    View root = inflater.inflate(R.layout.p_workplace_card_app, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PWorkplaceCardAppBinding bind(@NonNull View rootView) {
    int id;
    // Order: empty_icon, empty_layout, empty_view, label_tv, recycle_view. Example: if the layout
    // lacked recycle_view, the first four lookups succeed and the exception names recycle_view.
    missingId: {
      id = R.id.empty_icon;
      ImageView emptyIcon = rootView.findViewById(id);
      if (emptyIcon == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      FrameLayout emptyLayout = rootView.findViewById(id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.empty_view;
      ConstraintLayout emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.label_tv;
      TextView labelTv = rootView.findViewById(id);
      if (labelTv == null) {
        break missingId;
      }

      id = R.id.recycle_view;
      RecyclerView recycleView = rootView.findViewById(id);
      if (recycleView == null) {
        break missingId;
      }

      // The root cast to LinearLayout happens only after every child is found.
      return new PWorkplaceCardAppBinding((LinearLayout) rootView, emptyIcon, emptyLayout,
          emptyView, labelTv, recycleView);
    }
    // getResourceName gives a readable name for the failing id in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
