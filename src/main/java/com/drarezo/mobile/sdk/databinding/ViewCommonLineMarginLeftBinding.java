/*
 * Binds a root-only layout. Its single View from R.layout.view_common_line_margin_left is the
 * whole binding, with no child lookups. inflate and bind follow the same path as the other
 * bindings, and bind accepts any non-null view.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ViewCommonLineMarginLeftBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ViewCommonLineMarginLeftBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCommonLineMarginLeftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCommonLineMarginLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created unattached so bind receives the layout's own view; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_common_line_margin_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCommonLineMarginLeftBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is only a hint, so a null root is rejected here explicitly.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No cast is done, so any View type can serve as the root.
    return new ViewCommonLineMarginLeftBinding(rootView);
  }
}
