/*
 * Binds view_group_type_item, a RelativeLayout row with handle and icon images and title and
 * subtitle texts. inflate builds the tree and passes it to bind. bind checks the four children by
 * id, reuses the root as groupTypeItemLayout, and only then constructs the holder whose public
 * final fields callers read directly. getRoot and groupTypeItemLayout therefore return the same
 * object.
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

public final class ViewGroupTypeItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView groupTypeItemHandle;

  @NonNull
  public final ImageView groupTypeItemIcon;

  @NonNull
  public final RelativeLayout groupTypeItemLayout;

  @NonNull
  public final TextView groupTypeItemSubtitle;

  @NonNull
  public final TextView groupTypeItemTitle;

  private ViewGroupTypeItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView groupTypeItemHandle, @NonNull ImageView groupTypeItemIcon,
      @NonNull RelativeLayout groupTypeItemLayout, @NonNull TextView groupTypeItemSubtitle,
      @NonNull TextView groupTypeItemTitle) {
    this.rootView = rootView;
    this.groupTypeItemHandle = groupTypeItemHandle;
    this.groupTypeItemIcon = groupTypeItemIcon;
    this.groupTypeItemLayout = groupTypeItemLayout;
    this.groupTypeItemSubtitle = groupTypeItemSubtitle;
    this.groupTypeItemTitle = groupTypeItemTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGroupTypeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGroupTypeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent for layout params only. When attachToParent is true the row is
    // added with addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.view_group_type_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGroupTypeItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error report with its id.
    int id;
    // Lookup order is handle, icon, subtitle, title, and whichever is absent first is the id
    // reported. For example, a layout missing both icon and title reports group_type_item_icon.
    missingId: {
      id = R.id.group_type_item_handle;
      ImageView groupTypeItemHandle = rootView.findViewById(id);
      if (groupTypeItemHandle == null) {
        break missingId;
      }

      id = R.id.group_type_item_icon;
      ImageView groupTypeItemIcon = rootView.findViewById(id);
      if (groupTypeItemIcon == null) {
        break missingId;
      }

      // The cast sits between the icon and subtitle lookups. A root that is not a RelativeLayout
      // throws ClassCastException here, after the two image lookups have passed, and never reaches
      // the missing-view report.
      RelativeLayout groupTypeItemLayout = (RelativeLayout) rootView;

      id = R.id.group_type_item_subtitle;
      TextView groupTypeItemSubtitle = rootView.findViewById(id);
      if (groupTypeItemSubtitle == null) {
        break missingId;
      }

      id = R.id.group_type_item_title;
      TextView groupTypeItemTitle = rootView.findViewById(id);
      if (groupTypeItemTitle == null) {
        break missingId;
      }

      return new ViewGroupTypeItemBinding((RelativeLayout) rootView, groupTypeItemHandle,
          groupTypeItemIcon, groupTypeItemLayout, groupTypeItemSubtitle, groupTypeItemTitle);
    }
    // getResourceName formats the id of the failed lookup for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
