/*
 * Binds the item_me_default_option_group resource, whose FrameLayout root is the only view
 * exposed; there are no child views to look up.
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

public final class ItemMeDefaultOptionGroupBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ItemMeDefaultOptionGroupBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMeDefaultOptionGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMeDefaultOptionGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, as addView is called on it.
    View root = inflater.inflate(R.layout.item_me_default_option_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMeDefaultOptionGroupBinding bind(@NonNull View rootView) {
    // The explicit check matters despite the @NonNull annotation. Casting null succeeds in Java,
    // so without it a binding with a null root would be built.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a FrameLayout.
    return new ItemMeDefaultOptionGroupBinding((FrameLayout) rootView);
  }
}
