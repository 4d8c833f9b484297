/*
 * Wraps an activity_wxpage view tree whose root is itself the FrameLayout exposed as container, so
 * no child lookup is needed; inflate builds the tree without attaching and optionally adds it to
 * parent before handing it to bind.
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

public final class ActivityWxpageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  private ActivityWxpageBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWxpageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWxpageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_wxpage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWxpageBinding bind(@NonNull View rootView) {
    // A null root is reported by this explicit check, with the parameter name as the message,
    // rather than by a failed lookup.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // container and the root field hold the same object; a root that is not a FrameLayout fails
    // here with ClassCastException.
    FrameLayout container = (FrameLayout) rootView;

    return new ActivityWxpageBinding((FrameLayout) rootView, container);
  }
}
