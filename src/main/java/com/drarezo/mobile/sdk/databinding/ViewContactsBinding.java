/*
 * Binds view_contacts, whose root LinearLayout has no child fields, so bind only checks the root
 * and wraps it.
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

/**
 * getRoot is the only access this binding gives to the layout.
 */
public final class ViewContactsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ViewContactsBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewContactsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; addView handles attachment and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_contacts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewContactsBinding bind(@NonNull View rootView) {
    // A null root throws NullPointerException with the message rootView. A root that is not a
    // LinearLayout throws ClassCastException at the cast below.
    Objects.requireNonNull(rootView, "rootView");

    return new ViewContactsBinding((LinearLayout) rootView);
  }
}
