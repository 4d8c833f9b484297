/*
 * Binds the editable group app item: a FrameLayout root holding delete, drag and icon images and a
 * name label. The inflate overloads create the tree and hand it to bind, the only caller of the
 * private constructor, which checks the four child ids in order and throws a NullPointerException
 * naming the first one absent.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ViewGroupAppEditItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView groupAppEditDel;

  @NonNull
  public final ImageView groupAppEditDrag;

  @NonNull
  public final ImageView groupAppEditIcon;

  @NonNull
  public final TextView groupAppEditName;

  private ViewGroupAppEditItemBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView groupAppEditDel, @NonNull ImageView groupAppEditDrag,
      @NonNull ImageView groupAppEditIcon, @NonNull TextView groupAppEditName) {
    this.rootView = rootView;
    this.groupAppEditDel = groupAppEditDel;
    this.groupAppEditDrag = groupAppEditDrag;
    this.groupAppEditIcon = groupAppEditIcon;
    this.groupAppEditName = groupAppEditName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGroupAppEditItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so no parent supplies layout params for the root and it is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGroupAppEditItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_group_app_edit_item, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGroupAppEditItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run del, drag, icon, name; this order decides which id a failure reports.
      id = R.id.group_app_edit_del;
      ImageView groupAppEditDel = rootView.findViewById(id);
      if (groupAppEditDel == null) {
        break missingId;
      }

      id = R.id.group_app_edit_drag;
      ImageView groupAppEditDrag = rootView.findViewById(id);
      if (groupAppEditDrag == null) {
        break missingId;
      }

      id = R.id.group_app_edit_icon;
      ImageView groupAppEditIcon = rootView.findViewById(id);
      if (groupAppEditIcon == null) {
        break missingId;
      }

      id = R.id.group_app_edit_name;
      TextView groupAppEditName = rootView.findViewById(id);
      if (groupAppEditName == null) {
        break missingId;
      }

      // All four children were found; the root is cast to FrameLayout, so another root type throws
      // ClassCastException.
      return new ViewGroupAppEditItemBinding((FrameLayout) rootView, groupAppEditDel,
          groupAppEditDrag, groupAppEditIcon, groupAppEditName);
    }
    // Example: with group_app_edit_del and group_app_edit_drag present but group_app_edit_icon
    // absent, id holds R.id.group_app_edit_icon and its full resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
