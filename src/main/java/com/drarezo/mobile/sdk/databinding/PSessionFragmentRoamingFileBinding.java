/*
 * Wraps p_session_fragment_roaming_file, a FrameLayout root holding an McEmptyLayout and a
 * RecyclerView, so callers get both children as typed fields. inflate builds the tree and passes
 * it to bind. bind finds each child by ID and builds the holder, or throws naming the one that is
 * absent.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.McEmptyLayout;

public final class PSessionFragmentRoamingFileBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final McEmptyLayout emptyLayout;

  @NonNull
  public final RecyclerView list;

  private PSessionFragmentRoamingFileBinding(@NonNull FrameLayout rootView,
      @NonNull McEmptyLayout emptyLayout, @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.emptyLayout = emptyLayout;
    this.list = list;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PSessionFragmentRoamingFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSessionFragmentRoamingFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is never attached during inflation. A manual addView follows, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.p_session_fragment_roaming_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSessionFragmentRoamingFileBinding bind(@NonNull View rootView) {
    int id;
    // empty_layout is checked first, so if both children are missing the error names empty_layout
    // and list is never searched.
    missingId: {
      id = R.id.empty_layout;
      McEmptyLayout emptyLayout = rootView.findViewById(id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      // ClassCastException results if the root is not a FrameLayout, even when both children
      // exist.
      return new PSessionFragmentRoamingFileBinding((FrameLayout) rootView, emptyLayout, list);
    }
    // getResourceName turns the numeric id into its package:id/entry form, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
