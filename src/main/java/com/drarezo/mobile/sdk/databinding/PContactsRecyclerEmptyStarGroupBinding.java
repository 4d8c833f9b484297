/*
 * Binds the p_contacts_recycler_empty_star_group layout, a LinearLayout root with one child
 * view_padding. inflate builds the tree and calls bind. bind finds the single child by id and
 * either wraps it with the root or throws a NullPointerException naming the missing id.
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

public final class PContactsRecyclerEmptyStarGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View viewPadding;

  private PContactsRecyclerEmptyStarGroupBinding(@NonNull LinearLayout rootView,
      @NonNull View viewPadding) {
    this.rootView = rootView;
    this.viewPadding = viewPadding;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PContactsRecyclerEmptyStarGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, leaving the view unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PContactsRecyclerEmptyStarGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; if attachToParent is set, it is attached below and
    // parent must be non-null.
    View root = inflater.inflate(R.layout.p_contacts_recycler_empty_star_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PContactsRecyclerEmptyStarGroupBinding bind(@NonNull View rootView) {
    // With a single required child, the check throws directly instead of breaking out of a
    // labelled block.
    int id = R.id.view_padding;
    View viewPadding = rootView.findViewById(id);
    if (viewPadding == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(id)));
    }

    // The root cast runs only after the lookup succeeds; a non-LinearLayout root throws
    // ClassCastException.
    return new PContactsRecyclerEmptyStarGroupBinding((LinearLayout) rootView, viewPadding);
  }
}
