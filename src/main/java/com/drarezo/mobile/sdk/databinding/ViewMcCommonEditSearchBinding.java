/*
 * Binds the view_mc_common_edit_search layout to typed references: a FrameLayout root, which is
 * exposed both as the root and as search, a clear-button image and an EditText. Both inflate
 * overloads end in bind. bind looks up each required child by ID and builds the instance only when
 * all of them are present, so a returned binding never holds a null view.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

/**
 * Original file: view_mc_common_edit_search.xml
 */
public final class ViewMcCommonEditSearchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout search;

  @NonNull
  public final AppCompatImageView searchClear;

  @NonNull
  public final EditText searchTv;

  private ViewMcCommonEditSearchBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout search,
      @NonNull AppCompatImageView searchClear, @NonNull EditText searchTv) {
    this.rootView = rootView;
    this.search = search;
    this.searchClear = searchClear;
    this.searchTv = searchTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMcCommonEditSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMcCommonEditSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false, so the inflater never attaches the view itself, though a
    // non-null parent still supplies the root's layout params. The addView below then attaches the
    // view exactly once, and it needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_mc_common_edit_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMcCommonEditSearchBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last ID looked up, so a break names exactly the view that was absent;
    // for example, if search_clear is found but search_tv is not, the message names search_tv.
    missingId: {
      // The root is cast before any lookup, so a root that is not a FrameLayout fails with
      // ClassCastException rather than with the missing-ID error.
      FrameLayout search = (FrameLayout) rootView;

      id = R.id.search_clear;
      AppCompatImageView searchClear = rootView.findViewById(id);
      if (searchClear == null) {
        break missingId;
      }

      id = R.id.search_tv;
      EditText searchTv = rootView.findViewById(id);
      if (searchTv == null) {
        break missingId;
      }

      return new ViewMcCommonEditSearchBinding((FrameLayout) rootView, search, searchClear,
          searchTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
