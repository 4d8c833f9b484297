/*
 * Binds a chooser group item layout whose root is a RelativeLayout, exposing the del image, the
 * name text and the view_depart frame as final fields. inflate creates the tree from
 * R.layout.view_chooser_groups_item and hands it to bind. bind checks the three ids in order and
 * builds the instance only when all of them are present.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ViewChooserGroupsItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView del;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final FrameLayout viewDepart;

  private ViewChooserGroupsItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView del,
      @NonNull TextView nameTv, @NonNull FrameLayout viewDepart) {
    this.rootView = rootView;
    this.del = del;
    this.nameTv = nameTv;
    this.viewDepart = viewDepart;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChooserGroupsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChooserGroupsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so the return value is the item's own root; attaching
    // happens afterwards, and only if asked.
    View root = inflater.inflate(R.layout.view_chooser_groups_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChooserGroupsItemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup leaves its id in id and jumps past the return, so the exception reports
    // the first missing child; with del absent, nameTv and viewDepart are never searched.
    missingId: {
      id = R.id.del;
      ImageView del = rootView.findViewById(id);
      if (del == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = rootView.findViewById(id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.view_depart;
      FrameLayout viewDepart = rootView.findViewById(id);
      if (viewDepart == null) {
        break missingId;
      }

      // Casting the root means this binding only accepts a tree whose top view is a
      // RelativeLayout.
      return new ViewChooserGroupsItemBinding((RelativeLayout) rootView, del, nameTv, viewDepart);
    }
    // Runs only after a lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
