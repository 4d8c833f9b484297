/*
 * Gives typed references to a workplace layout whose LinearLayout root holds a SmartRefreshLayout
 * and a CardScaffold. Both inflate overloads load the layout detached, optionally add it to a
 * parent, and end in bind. bind looks up each child by ID and fails at the first one it cannot
 * find. The fields are final and set once in the private constructor, so a binding always points
 * at the views found when bind ran.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.app.card.CardScaffold;
import com.drarezo.mobile.sdk.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class PAppFragmentWorkplaceV5CustomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final CardScaffold scaffold;

  private PAppFragmentWorkplaceV5CustomBinding(@NonNull LinearLayout rootView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull CardScaffold scaffold) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.scaffold = scaffold;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PAppFragmentWorkplaceV5CustomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PAppFragmentWorkplaceV5CustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the parent only supplies layout params and the returned
    // view is the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.p_app_fragment_workplace_v5_custom, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent; the one-argument inflate passes null with
      // false, so it never reaches this line.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PAppFragmentWorkplaceV5CustomBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.scaffold;
      CardScaffold scaffold = rootView.findViewById(id);
      if (scaffold == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a LinearLayout throws
      // ClassCastException rather than the missing-ID error.
      return new PAppFragmentWorkplaceV5CustomBinding((LinearLayout) rootView, refreshLayout,
          scaffold);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
