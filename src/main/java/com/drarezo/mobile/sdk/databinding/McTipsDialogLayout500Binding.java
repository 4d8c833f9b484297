/*
 * Binds the mc_tips_dialog_layout_500 layout, exposing its FrameLayout root and the contentWrap
 * LinearLayout inside it. Both inflate overloads hand the new root to bind, which finds
 * contentWrap once and throws if it is missing.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class McTipsDialogLayout500Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout contentWrap;

  private McTipsDialogLayout500Binding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout contentWrap) {
    this.rootView = rootView;
    this.contentWrap = contentWrap;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static McTipsDialogLayout500Binding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached with no parent layout params, so the caller must add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static McTipsDialogLayout500Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater set the root's layout params. A null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.mc_tips_dialog_layout_500, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static McTipsDialogLayout500Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.contentWrap;
      LinearLayout contentWrap = rootView.findViewById(id);
      if (contentWrap == null) {
        break missingId;
      }

      // Only contentWrap is checked, so a break means it was absent. The cast to FrameLayout
      // throws for any other root type.
      return new McTipsDialogLayout500Binding((FrameLayout) rootView, contentWrap);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
