/*
 * Gives typed access to the view_group_app_item layout. inflate builds the tree from that layout
 * and hands it to bind. bind finds the six required children by id, in a fixed order, and passes
 * them with the root to the private constructor. The result is a holder whose fields never change,
 * so it stays tied to the tree it was built from; bind fails on the first child it cannot find.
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

public final class ViewGroupAppItemBinding implements ViewBinding {
  /**
   * Root of the bound tree, exposed through getRoot; bind casts the given view to RelativeLayout,
   * so the layout's top element must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView groupAppItemArrow;

  @NonNull
  public final TextView groupAppItemHandle;

  @NonNull
  public final RelativeLayout groupAppItemHandleLayout;

  @NonNull
  public final ImageView groupAppItemIcon;

  @NonNull
  public final TextView groupAppItemSubtitle;

  @NonNull
  public final TextView groupAppItemTitle;

  /**
   * Private, so bind is the only caller, and each argument has already been checked for null.
   */
  private ViewGroupAppItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView groupAppItemArrow, @NonNull TextView groupAppItemHandle,
      @NonNull RelativeLayout groupAppItemHandleLayout, @NonNull ImageView groupAppItemIcon,
      @NonNull TextView groupAppItemSubtitle, @NonNull TextView groupAppItemTitle) {
    this.rootView = rootView;
    this.groupAppItemArrow = groupAppItemArrow;
    this.groupAppItemHandle = groupAppItemHandle;
    this.groupAppItemHandleLayout = groupAppItemHandleLayout;
    this.groupAppItemIcon = groupAppItemIcon;
    this.groupAppItemSubtitle = groupAppItemSubtitle;
    this.groupAppItemTitle = groupAppItemTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so layout params declared on the root are not applied until the caller
   * adds the view to a container.
   */
  @NonNull
  public static ViewGroupAppItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGroupAppItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the tree is added at most once, by addView below;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.view_group_app_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree that holds these ids, not only one inflated here; findViewById also searches
   * the root itself, not just its descendants.
   */
  @NonNull
  public static ViewGroupAppItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.group_app_item_arrow;
      ImageView groupAppItemArrow = rootView.findViewById(id);
      if (groupAppItemArrow == null) {
        break missingId;
      }

      id = R.id.group_app_item_handle;
      TextView groupAppItemHandle = rootView.findViewById(id);
      if (groupAppItemHandle == null) {
        break missingId;
      }

      id = R.id.group_app_item_handle_layout;
      RelativeLayout groupAppItemHandleLayout = rootView.findViewById(id);
      if (groupAppItemHandleLayout == null) {
        break missingId;
      }

      id = R.id.group_app_item_icon;
      ImageView groupAppItemIcon = rootView.findViewById(id);
      if (groupAppItemIcon == null) {
        break missingId;
      }

      id = R.id.group_app_item_subtitle;
      TextView groupAppItemSubtitle = rootView.findViewById(id);
      if (groupAppItemSubtitle == null) {
        break missingId;
      }

      id = R.id.group_app_item_title;
      TextView groupAppItemTitle = rootView.findViewById(id);
      if (groupAppItemTitle == null) {
        break missingId;
      }

      // The cast comes after all the lookups, so a root of the wrong type is reported as
      // ClassCastException only when every child was found.
      return new ViewGroupAppItemBinding((RelativeLayout) rootView, groupAppItemArrow,
          groupAppItemHandle, groupAppItemHandleLayout, groupAppItemIcon, groupAppItemSubtitle,
          groupAppItemTitle);
    }
    // Reached only by a break; id holds the first failed lookup, so if group_app_item_icon and
    // group_app_item_title are both absent, only the icon is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
