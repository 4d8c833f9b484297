/*
 * Binds the view_adapter_app_grid_add layout, which has no bound children and whose root is a
 * SquareLayout. The inflate methods create the view detached and attach it to a parent only when
 * asked. bind checks for null and casts the root.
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

public final class ViewAdapterAppGridAddBinding implements ViewBinding {
  @NonNull
  private final SquareLayout rootView;

  private ViewAdapterAppGridAddBinding(@NonNull SquareLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SquareLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAdapterAppGridAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAdapterAppGridAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, since addView is then called on it.
    View root = inflater.inflate(R.layout.view_adapter_app_grid_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAdapterAppGridAddBinding bind(@NonNull View rootView) {
    // Explicit because casting null would succeed silently and leave getRoot returning null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a SquareLayout throws ClassCastException.
    return new ViewAdapterAppGridAddBinding((SquareLayout) rootView);
  }
}
