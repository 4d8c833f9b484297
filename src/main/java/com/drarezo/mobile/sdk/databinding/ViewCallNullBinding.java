/*
 * Wraps the call_null layout, a LinearLayout with no exposed children, so it can be inflated or
 * bound through the same paths as the other layouts and reached through getRoot.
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

import java.util.Objects;

public final class ViewCallNullBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ViewCallNullBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCallNullBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCallNullBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so only the addView below attaches the view. That call needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.view_call_null, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCallNullBinding bind(@NonNull View rootView) {
    // A null root throws NullPointerException with message rootView here. A root that is not a
    // LinearLayout throws ClassCastException on the next line.
    Objects.requireNonNull(rootView, "rootView");
    return new ViewCallNullBinding((LinearLayout) rootView);
  }
}
