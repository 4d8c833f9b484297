/*
 * Binds a layout whose root is itself a TextView, so the binding exposes only that root, typed as
 * TextView through getRoot. inflate builds the tree from R.layout.view_common_line_margin_top and
 * calls bind. bind checks for null and casts the root.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ViewCommonLineMarginTopBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ViewCommonLineMarginTopBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCommonLineMarginTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCommonLineMarginTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so inflate returns the TextView itself rather than parent.
    View root = inflater.inflate(R.layout.view_common_line_margin_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCommonLineMarginTopBinding bind(@NonNull View rootView) {
    // A null root is rejected by name before the cast, because @NonNull is not checked at runtime.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a TextView, for example when the view
    // was inflated from a different layout.
    return new ViewCommonLineMarginTopBinding((TextView) rootView);
  }
}
