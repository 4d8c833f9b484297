/*
 * Wraps the search category header layout, whose root is an OrgSearchCategoryHeaderView, and
 * exposes only that root. inflate creates it, and bind casts it without any child lookups.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.branoro.widget.OrgSearchCategoryHeaderView;

public final class ViewAdapterSearchCategoryHeaderBinding implements ViewBinding {
  @NonNull
  private final OrgSearchCategoryHeaderView rootView;

  private ViewAdapterSearchCategoryHeaderBinding(@NonNull OrgSearchCategoryHeaderView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public OrgSearchCategoryHeaderView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAdapterSearchCategoryHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAdapterSearchCategoryHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, and attaching happens explicitly so that bind gets the
    // inflated root.
    View root = inflater.inflate(R.layout.view_adapter_search_category_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAdapterSearchCategoryHeaderBinding bind(@NonNull View rootView) {
    // Null is checked explicitly because the cast below would accept null and produce a binding
    // with a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws a ClassCastException here.
    return new ViewAdapterSearchCategoryHeaderBinding((OrgSearchCategoryHeaderView) rootView);
  }
}
