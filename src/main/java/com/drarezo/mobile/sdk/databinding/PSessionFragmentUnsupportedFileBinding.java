/*
 * Exposes the McButton, ImageView and TextView of p_session_fragment_unsupported_file, which sit
 * under a ConstraintLayout root, as final fields. inflate produces the tree, and bind fetches
 * button, icon and name in that order, throwing on the first one not found. The returned holder
 * only keeps references and does no work of its own.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.McButton;

public final class PSessionFragmentUnsupportedFileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final McButton button;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView name;

  private PSessionFragmentUnsupportedFileBinding(@NonNull ConstraintLayout rootView,
      @NonNull McButton button, @NonNull ImageView icon, @NonNull TextView name) {
    this.rootView = rootView;
    this.button = button;
    this.icon = icon;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PSessionFragmentUnsupportedFileBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSessionFragmentUnsupportedFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done manually below, so attachToParent true with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.p_session_fragment_unsupported_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSessionFragmentUnsupportedFileBinding bind(@NonNull View rootView) {
    int id;
    // Each id assignment comes before its lookup, so the shared error path reports the right view.
    // Example: with button present and icon absent, id is R.id.icon and name is never searched.
    missingId: {
      id = R.id.button;
      McButton button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root and throws ClassCastException otherwise.
      return new PSessionFragmentUnsupportedFileBinding((ConstraintLayout) rootView, button, icon,
          name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
