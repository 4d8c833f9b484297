/*
 * Binds the view_rich_teammng layout: a RelativeLayout root with an ImageView icon and the
 * TextViews subtitle and title. The root is also exposed as teammngLayout. inflate builds the tree
 * from the resource, and bind resolves each child once into a final field. bind throws if any
 * child is missing, so a returned object has no null fields.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ViewRichTeammngBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView subtitle;

  /**
   * Refers to the root itself, because bind sets it from rootView, so it is the same object
   * getRoot() returns.
   */
  @NonNull
  public final RelativeLayout teammngLayout;

  @NonNull
  public final TextView title;

  private ViewRichTeammngBinding(@NonNull RelativeLayout rootView, @NonNull ImageView icon,
      @NonNull TextView subtitle, @NonNull RelativeLayout teammngLayout, @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.subtitle = subtitle;
    this.teammngLayout = teammngLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRichTeammngBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRichTeammngBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only provides layout parameters. When attachToParent is true, parent must
    // be non-null for addView.
    View root = inflater.inflate(R.layout.view_rich_teammng, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRichTeammngBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id left in "id".
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = (ImageView) rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = (TextView) rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      // Taken from the root between the subtitle and title lookups. No search is done, and a root
      // that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout teammngLayout = (RelativeLayout) rootView;

      id = R.id.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new ViewRichTeammngBinding((RelativeLayout) rootView, icon, subtitle, teammngLayout,
          title);
    }
    // Names the first absent view in the order icon, subtitle, title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
