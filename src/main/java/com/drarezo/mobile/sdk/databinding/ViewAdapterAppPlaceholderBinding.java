/*
 * Wraps the placeholder layout, whose root is a SquareLayout, and exposes no child views, only the
 * root. Inflation passes the parent for layout params and attaches separately, then bind casts the
 * root.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.branoro.widget.SquareLayout;

public final class ViewAdapterAppPlaceholderBinding implements ViewBinding {
  @NonNull
  private final SquareLayout rootView;

  private ViewAdapterAppPlaceholderBinding(@NonNull SquareLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SquareLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAdapterAppPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAdapterAppPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_adapter_app_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAdapterAppPlaceholderBinding bind(@NonNull View rootView) {
    // Null is rejected explicitly because casting null would succeed and leave a binding whose
    // root is null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root view that is not a SquareLayout fails here with a ClassCastException.
    return new ViewAdapterAppPlaceholderBinding((SquareLayout) rootView);
  }
}
