/*
 * Binds the me guide tips layout, a RelativeLayout root with one ImageView iv_known, to the final
 * field ivKnown. inflate loads the layout and hands the root to bind, which looks up iv_known
 * once; a root lacking it gets a NullPointerException that names the id instead of a binding with
 * a null field.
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

public final class LayoutMeGuideTipsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivKnown;

  private LayoutMeGuideTipsBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivKnown) {
    this.rootView = rootView;
    this.ivKnown = ivKnown;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMeGuideTipsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root comes back detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMeGuideTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_me_guide_tips, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMeGuideTipsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a break reports the id of the missing view.
    int id;
    missingId: {
      id = R.id.iv_known;
      ImageView ivKnown = rootView.findViewById(id);
      if (ivKnown == null) {
        break missingId;
      }

      // The root cast requires a RelativeLayout; other root types throw ClassCastException.
      return new LayoutMeGuideTipsBinding((RelativeLayout) rootView, ivKnown);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
