/*
 * Wraps the view_placeholder_footer layout, whose root is a single Space, so bind checks only the
 * root and does no id lookups.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ViewPlaceholderFooterBinding implements ViewBinding {
  @NonNull
  private final Space rootView;

  private ViewPlaceholderFooterBinding(@NonNull Space rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Space getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPlaceholderFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPlaceholderFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.view_placeholder_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPlaceholderFooterBinding bind(@NonNull View rootView) {
    // The annotation does not stop null at run time, so this check throws a NullPointerException
    // with the message rootView instead of failing in the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not an androidx.legacy Space fails this cast with ClassCastException.
    return new ViewPlaceholderFooterBinding((Space) rootView);
  }
}
