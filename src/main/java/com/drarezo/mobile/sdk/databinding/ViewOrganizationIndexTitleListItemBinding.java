/*
 * Binds the view_organization_index_title_list_item layout: a RelativeLayout root with a view
 * named left and a title TextView. bind resolves left and then title by ID, and throws on the
 * first one missing. The inflate overloads only build the tree before delegating to bind.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

/**
 * Original file: view_organization_index_title_list_item.xml
 */
public final class ViewOrganizationIndexTitleListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as a plain View, so whatever view type carries this ID is accepted.
   */
  @NonNull
  public final View left;

  @NonNull
  public final TextView title;

  private ViewOrganizationIndexTitleListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull View left, @NonNull TextView title) {
    this.rootView = rootView;
    this.left = left;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOrganizationIndexTitleListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOrganizationIndexTitleListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only shapes the root's layout params here, and addView below attaches
    // the view. If attachToParent is true and parent is null, addView throws.
    View root = inflater.inflate(R.layout.view_organization_index_title_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOrganizationIndexTitleListItemBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it on the failed ID; with left present and
    // title absent, the message names title.
    missingId: {
      id = R.id.left;
      View left = rootView.findViewById(id);
      if (left == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new ViewOrganizationIndexTitleListItemBinding((RelativeLayout) rootView, left, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
