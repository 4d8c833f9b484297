/*
 * Wraps the search result header, a layout made of one TextView. bind stores that view as both the
 * root and headerTv, so setting text through either changes the same view.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ViewAdapterSearchResultHeaderBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView headerTv;

  private ViewAdapterSearchResultHeaderBinding(@NonNull TextView rootView,
      @NonNull TextView headerTv) {
    this.rootView = rootView;
    this.headerTv = headerTv;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAdapterSearchResultHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAdapterSearchResultHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params only; attachment is explicit so that bind receives the
    // inflated TextView.
    View root = inflater.inflate(R.layout.view_adapter_search_result_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAdapterSearchResultHeaderBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // headerTv is the root itself rather than a looked-up child. This cast fails with a
    // ClassCastException if the root is another type.
    TextView headerTv = (TextView) rootView;

    return new ViewAdapterSearchResultHeaderBinding((TextView) rootView, headerTv);
  }
}
