/*
 * Wraps the activity_group layout, whose FrameLayout root callers can also reach as groupLayout.
 * inflate always ends in bind. bind does no child lookups, so it can never fail with a
 * missing-view error.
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

public final class ActivityGroupBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Refers to the very same object as rootView, because bind passes the root for both constructor
   * arguments.
   */
  @NonNull
  public final FrameLayout groupLayout;

  private ActivityGroupBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout groupLayout) {
    this.rootView = rootView;
    this.groupLayout = groupLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupBinding bind(@NonNull View rootView) {
    // A null root fails here with a message naming rootView. A root that is not a FrameLayout
    // instead fails at the cast below with ClassCastException.
    Objects.requireNonNull(rootView, "rootView");

    FrameLayout groupLayout = (FrameLayout) rootView;

    return new ActivityGroupBinding((FrameLayout) rootView, groupLayout);
  }
}
