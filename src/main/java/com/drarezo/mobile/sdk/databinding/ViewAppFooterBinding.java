/*
 * Gives typed access to the footer layout, whose root is a FrameLayout with no child views
 * exposed. Both inflate and bind produce an instance that holds only that root.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

import java.util.Objects;

public final class ViewAppFooterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ViewAppFooterBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAppFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAppFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the parent only supplies layout parameters. The addView
    // below attaches instead, which means a null parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.view_app_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAppFooterBinding bind(@NonNull View rootView) {
    // A null root fails here with a NullPointerException whose message is rootView. Any root that
    // is not a FrameLayout fails on the cast below.
    Objects.requireNonNull(rootView, "rootView");
    return new ViewAppFooterBinding((FrameLayout) rootView);
  }
}
