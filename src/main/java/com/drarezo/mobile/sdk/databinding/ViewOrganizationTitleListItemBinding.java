/*
 * Binds the view_organization_title_list_item layout: a RelativeLayout root with an arrow
 * ImageView, a line view and a title TextView. bind finds the three by ID in that order and throws
 * on the first one absent. The inflate overloads create the view tree and defer to bind, so every
 * path yields either a binding with non-null fields or an exception.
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

/**
 * Original file: view_organization_title_list_item.xml
 */
public final class ViewOrganizationTitleListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView arrow;

  /**
   * Because the field is a plain View, a view of any type with this ID satisfies the lookup.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView titleTv;

  private ViewOrganizationTitleListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView arrow, @NonNull View line, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.line = line;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOrganizationTitleListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOrganizationTitleListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view; a non-null parent only supplies layout params. addView
    // below attaches the view once, and it needs parent to be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.view_organization_title_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOrganizationTitleListItemBinding bind(@NonNull View rootView) {
    int id;
    // The first failing lookup ends the block with id still set to it, for example title_tv when
    // arrow and line are found; later IDs are not checked.
    missingId: {
      id = R.id.arrow;
      ImageView arrow = rootView.findViewById(id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      return new ViewOrganizationTitleListItemBinding((RelativeLayout) rootView, arrow, line,
          titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
