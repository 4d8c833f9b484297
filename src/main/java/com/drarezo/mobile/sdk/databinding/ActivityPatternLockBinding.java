/*
 * Binds the activity_pattern_lock layout, whose root is itself the only exposed view. bind checks
 * the root for null and casts it to FrameLayout, so getRoot and patternLockLayout return the same
 * object. inflate builds the tree from the layout and then calls bind.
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

public final class ActivityPatternLockBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout patternLockLayout;

  private ActivityPatternLockBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout patternLockLayout) {
    this.rootView = rootView;
    this.patternLockLayout = patternLockLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPatternLockBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent layout params and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPatternLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_pattern_lock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPatternLockBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // There is no lookup by id because the root is the pattern lock layout, so a root that is not
    // a FrameLayout fails here with a ClassCastException rather than a missing-id message.
    FrameLayout patternLockLayout = (FrameLayout) rootView;

    return new ActivityPatternLockBinding((FrameLayout) rootView, patternLockLayout);
  }
}
