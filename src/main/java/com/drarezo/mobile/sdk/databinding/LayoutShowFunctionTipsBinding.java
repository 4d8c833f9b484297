/*
 * Binds the show function tips layout, a RelativeLayout root with ImageViews iv_known and iv_tip,
 * to the final fields ivKnown and ivTip. inflate loads the layout and calls bind, which checks
 * iv_known then iv_tip and throws naming the first missing id; a successful binding holds the same
 * root and children for its whole life.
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

public final class LayoutShowFunctionTipsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivKnown;

  @NonNull
  public final ImageView ivTip;

  private LayoutShowFunctionTipsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivKnown, @NonNull ImageView ivTip) {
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
  public static LayoutShowFunctionTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShowFunctionTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed for layout params only; the explicit addView below is the one place the
    // root can be attached.
    View root = inflater.inflate(R.layout.layout_show_function_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutShowFunctionTipsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a break reports the id of the missing view.
    int id;
    missingId: {
      id = R.id.iv_known;
      ImageView ivKnown = rootView.findViewById(id);
      if (ivKnown == null) {
        break missingId;
      }

      id = R.id.iv_tip;
      // Reached only once iv_known exists, so a failure here always reports iv_tip.
      ImageView ivTip = rootView.findViewById(id);
      if (ivTip == null) {
        break missingId;
      }

      return new LayoutShowFunctionTipsBinding((RelativeLayout) rootView, ivKnown, ivTip);
    }
    // Turns the integer id held at the break into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
