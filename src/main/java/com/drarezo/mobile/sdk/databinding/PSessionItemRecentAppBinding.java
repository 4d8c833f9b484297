/*
 * Wraps a row layout made of a ConstraintLayout root holding one ImageView and one TextView,
 * exposing both as typed fields. Callers either use an inflate overload or call bind on a view
 * they already have. Every path ends in bind, which looks up each required child and throws if one
 * is absent.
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

public final class PSessionItemRecentAppBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView name;

  private PSessionItemRecentAppBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.icon = icon;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PSessionItemRecentAppBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater does not turn the root's layout_* attributes into
    // LayoutParams, so the container it is later added to applies its own defaults.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSessionItemRecentAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches on its own; attaching happens in the addView below. So
    // attachToParent true needs a non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.p_session_item_recent_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSessionItemRecentAppBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last ID tried, so after a break it names the first missing child in
    // lookup order. If both are absent, icon is reported, not name.
    missingId: {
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

      // The root cast runs only after both lookups succeed, so a root of another type ends in
      // ClassCastException rather than the missing-ID message.
      return new PSessionItemRecentAppBinding((ConstraintLayout) rootView, icon, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
