/*
 * Wraps the search history item layout, whose only view is a TextView root, so no children are
 * bound. inflate creates it and bind casts it.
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

public final class ViewAdapterSearchHistoryBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ViewAdapterSearchHistoryBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAdapterSearchHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAdapterSearchHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only, and the explicit addView keeps the returned root as the
    // inflated view.
    View root = inflater.inflate(R.layout.view_adapter_search_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAdapterSearchHistoryBinding bind(@NonNull View rootView) {
    // Null is rejected up front because the cast below would otherwise let it through.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws a ClassCastException.
    return new ViewAdapterSearchHistoryBinding((TextView) rootView);
  }
}
