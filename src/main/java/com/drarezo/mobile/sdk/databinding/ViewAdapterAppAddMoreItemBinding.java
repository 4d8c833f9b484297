/*
 * Binds the view_adapter_app_add_more_item layout, which exposes no child views, only its
 * LinearLayout root. The inflate methods build the view detached and attach it to a parent only
 * when asked. bind checks for null and casts the root.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ViewAdapterAppAddMoreItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ViewAdapterAppAddMoreItemBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAdapterAppAddMoreItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAdapterAppAddMoreItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing true for attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_adapter_app_add_more_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAdapterAppAddMoreItemBinding bind(@NonNull View rootView) {
    // Without this check, casting a null root would succeed and yield a binding whose getRoot
    // returns null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type than LinearLayout throws ClassCastException here.
    return new ViewAdapterAppAddMoreItemBinding((LinearLayout) rootView);
  }
}
