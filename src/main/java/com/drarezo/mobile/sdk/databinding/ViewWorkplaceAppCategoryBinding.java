/*
 * Binds the view_workplace_app_category layout, exposing its tips and title TextViews under a
 * LinearLayout root. bind looks up tips, then title. Because id tracks the current lookup, the
 * error thrown when one is missing names exactly that view, and tips is the one reported if both
 * are absent.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ViewWorkplaceAppCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tips;

  @NonNull
  public final TextView title;

  private ViewWorkplaceAppCategoryBinding(@NonNull LinearLayout rootView, @NonNull TextView tips,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.tips = tips;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWorkplaceAppCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWorkplaceAppCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends layout params only. Attachment is done by addView below when the flag is set,
    // and then parent must be non-null.
    View root = inflater.inflate(R.layout.view_workplace_app_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWorkplaceAppCategoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tips;
      TextView tips = rootView.findViewById(id);
      if (tips == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; the root cast fails with ClassCastException for
      // a non-LinearLayout root.
      return new ViewWorkplaceAppCategoryBinding((LinearLayout) rootView, tips, title);
    }
    // Example: tips is found and title is absent, so id equals R.id.title and the message carries
    // its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
