/*
 * Wraps the view_session_app_more layout, whose root is itself an AppCompatImageButton with no
 * other child views bound. The inflate overloads inflate it and call bind, which checks the root
 * for null and casts it.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ViewSessionAppMoreBinding implements ViewBinding {
  @NonNull
  private final AppCompatImageButton rootView;

  /**
   * Holds the same object as rootView, because bind passes the cast root for both.
   */
  @NonNull
  public final AppCompatImageButton iconIv;

  private ViewSessionAppMoreBinding(@NonNull AppCompatImageButton rootView,
      @NonNull AppCompatImageButton iconIv) {
    this.rootView = rootView;
    this.iconIv = iconIv;
  }

  @Override
  @NonNull
  public AppCompatImageButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSessionAppMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSessionAppMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_session_app_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSessionAppMoreBinding bind(@NonNull View rootView) {
    // With no child lookup to fail on a null root, null is rejected explicitly. A root that is not
    // an AppCompatImageButton fails at the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    AppCompatImageButton iconIv = (AppCompatImageButton) rootView;

    return new ViewSessionAppMoreBinding((AppCompatImageButton) rootView, iconIv);
  }
}
