/*
 * Wraps the p_app_empty_view layout, a LinearLayout root with no child views bound by id. Both
 * inflate overloads inflate that layout and pass its root to bind, which only checks it for null
 * and casts it.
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

public final class PAppEmptyViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private PAppEmptyViewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PAppEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PAppEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the new root and not the parent; addView attaches
    // it afterwards and throws NullPointerException if attachToParent is true while parent is
    // null.
    View root = inflater.inflate(R.layout.p_app_empty_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PAppEmptyViewBinding bind(@NonNull View rootView) {
    // The only check bind makes; a null root throws NullPointerException with the message
    // rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout throws ClassCastException here.
    return new PAppEmptyViewBinding((LinearLayout) rootView);
  }
}
