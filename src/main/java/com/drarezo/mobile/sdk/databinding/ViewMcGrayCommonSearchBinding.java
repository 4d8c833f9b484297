/*
 * Wraps the view_mc_gray_common_search layout, whose root is itself a McSearchView; no child views
 * are looked up. rootView and search are the same object.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.McSearchView;

/**
 * Original file: view_mc_gray_common_search.xml
 */
public final class ViewMcGrayCommonSearchBinding implements ViewBinding {
  @NonNull
  private final McSearchView rootView;

  @NonNull
  public final McSearchView search;

  private ViewMcGrayCommonSearchBinding(@NonNull McSearchView rootView,
      @NonNull McSearchView search) {
    this.rootView = rootView;
    this.search = search;
  }

  @Override
  @NonNull
  public McSearchView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMcGrayCommonSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMcGrayCommonSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true and a null parent, addView throws, so callers that attach must pass
    // a parent.
    View root = inflater.inflate(R.layout.view_mc_gray_common_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMcGrayCommonSearchBinding bind(@NonNull View rootView) {
    // Unlike the lookup-based binders, the only check here is for a null root, which throws a
    // NullPointerException whose message is just "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails here with ClassCastException; nothing else can make bind
    // fail.
    McSearchView search = (McSearchView) rootView;

    return new ViewMcGrayCommonSearchBinding((McSearchView) rootView, search);
  }
}
