/*
 * Wraps the view_mc_common_search layout, whose FrameLayout root is also exposed as search,
 * together with an ImageView and a TextView that are found by ID. inflate creates the view tree
 * and hands it to bind, which either returns a binding with every field set or throws, naming the
 * first missing view.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

/**
 * Original file: view_mc_common_search.xml
 */
public final class ViewMcCommonSearchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout search;

  @NonNull
  public final ImageView searchIv;

  @NonNull
  public final TextView searchTv;

  private ViewMcCommonSearchBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout search,
      @NonNull ImageView searchIv, @NonNull TextView searchTv) {
    this.rootView = rootView;
    this.search = search;
    this.searchIv = searchIv;
    this.searchTv = searchTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMcCommonSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMcCommonSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout params here, and attaching is done by hand afterwards.
    // If attachToParent is true and parent is null, addView throws.
    View root = inflater.inflate(R.layout.view_mc_common_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMcCommonSearchBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, search_iv then search_tv. Each break leaves id at the failed
    // lookup, so getResourceName can report it in the exception message.
    missingId: {
      FrameLayout search = (FrameLayout) rootView;

      id = R.id.search_iv;
      ImageView searchIv = rootView.findViewById(id);
      if (searchIv == null) {
        break missingId;
      }

      id = R.id.search_tv;
      TextView searchTv = rootView.findViewById(id);
      if (searchTv == null) {
        break missingId;
      }

      return new ViewMcCommonSearchBinding((FrameLayout) rootView, search, searchIv, searchTv);
    }
    // getResourceName turns the numeric ID into its full resource name, so the message is readable
    // rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
