/*
 * Binds a ConstraintLayout row with an arrow image, a leading icon and a description text. Callers
 * use an inflate overload, which passes the new view to bind, or call bind on an existing view.
 * bind requires all three children and throws naming the first missing ID.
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

public final class PSessionLayoutCollapseStickySessionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView icon;

  private PSessionLayoutCollapseStickySessionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrow, @NonNull TextView description, @NonNull ImageView icon) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.description = description;
    this.icon = icon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PSessionLayoutCollapseStickySessionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_* attributes yield no LayoutParams until a
    // container is chosen.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSessionLayoutCollapseStickySessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attachment comes only from the addView below, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.p_session_layout_collapse_sticky_session, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSessionLayoutCollapseStickySessionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups go arrow, description, icon. For example, with arrow and icon both absent, only
      // arrow is reported, because the first break leaves id at R.id.arrow.
      id = R.id.arrow;
      ImageView arrow = rootView.findViewById(id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout passes every lookup and then fails with
      // ClassCastException on this cast.
      return new PSessionLayoutCollapseStickySessionBinding((ConstraintLayout) rootView, arrow,
          description, icon);
    }
    // This line is reached only through a break, so id always holds a looked-up ID that returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
