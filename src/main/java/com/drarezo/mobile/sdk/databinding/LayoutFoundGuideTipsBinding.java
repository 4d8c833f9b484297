/*
 * Binds the found guide tips layout, a RelativeLayout root holding the ImageView iv_known, to the
 * final field ivKnown. inflate loads the layout and calls bind, which finds iv_known once and
 * builds the binding or throws a NullPointerException carrying the missing id's resource name.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class LayoutFoundGuideTipsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivKnown;

  private LayoutFoundGuideTipsBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivKnown) {
    this.rootView = rootView;
    this.ivKnown = ivKnown;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFoundGuideTipsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, leaving the root free for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFoundGuideTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_found_guide_tips, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFoundGuideTipsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a break reports the id of the missing view.
    int id;
    missingId: {
      id = R.id.iv_known;
      ImageView ivKnown = rootView.findViewById(id);
      if (ivKnown == null) {
        break missingId;
      }

      // Reached only when iv_known was found; the root must be a RelativeLayout or the cast
      // throws.
      return new LayoutFoundGuideTipsBinding((RelativeLayout) rootView, ivKnown);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
