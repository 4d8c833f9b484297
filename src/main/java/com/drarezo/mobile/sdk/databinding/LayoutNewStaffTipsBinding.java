/*
 * Binds the new staff tips layout, a RelativeLayout root with ImageViews iv_known and iv_tip, to
 * the final fields ivKnown and ivTip. inflate loads the layout and defers to bind, which checks
 * iv_known before iv_tip and throws naming the first missing one, so callers never see a binding
 * with a null view.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class LayoutNewStaffTipsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivKnown;

  @NonNull
  public final ImageView ivTip;

  private LayoutNewStaffTipsBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivKnown,
      @NonNull ImageView ivTip) {
    this.rootView = rootView;
    this.ivKnown = ivKnown;
    this.ivTip = ivTip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNewStaffTipsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNewStaffTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_new_staff_tips, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNewStaffTipsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a break reports the id of the missing view.
    int id;
    missingId: {
      id = R.id.iv_known;
      ImageView ivKnown = rootView.findViewById(id);
      if (ivKnown == null) {
        break missingId;
      }

      id = R.id.iv_tip;
      ImageView ivTip = rootView.findViewById(id);
      if (ivTip == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; other types make this cast throw.
      return new LayoutNewStaffTipsBinding((RelativeLayout) rootView, ivKnown, ivTip);
    }
    // id is R.id.iv_known if the first lookup failed, or R.id.iv_tip if only the second did.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
