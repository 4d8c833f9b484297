/*
 * Binds one department group item: create and view buttons, name and size texts, an image and a
 * tip text, held under a ConstraintLayout root. Inflate builds the tree and always passes its root
 * to bind. Bind looks up the six children in order and throws, naming the first one missing;
 * otherwise it builds the binding. Unlike the action bar bindings, no field is the root itself.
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
import com.drarezo.widget.McButton;

public final class ViewDepartmentGroupItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final McButton btnCreate;

  @NonNull
  public final McButton btnView;

  @NonNull
  public final TextView departName;

  @NonNull
  public final TextView departSize;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView overTip;

  /**
   * Only bind calls this, after all six lookups have returned non-null.
   */
  private ViewDepartmentGroupItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull McButton btnCreate, @NonNull McButton btnView, @NonNull TextView departName,
      @NonNull TextView departSize, @NonNull ImageView image, @NonNull TextView overTip) {
    this.rootView = rootView;
    this.btnCreate = btnCreate;
    this.btnView = btnView;
    this.departName = departName;
    this.departSize = departSize;
    this.image = image;
    this.overTip = overTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDepartmentGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent, so the caller sets LayoutParams when adding the
    // view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDepartmentGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that the returned root, not the parent, reaches bind.
    View root = inflater.inflate(R.layout.view_department_group_item, parent, false);
    // The caller must pass a parent when this is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDepartmentGroupItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // The first null result breaks out, so later children are not looked up.
    missingId: {
      id = R.id.btn_create;
      // A view with this id that is not a McButton throws ClassCastException at this assignment.
      McButton btnCreate = rootView.findViewById(id);
      if (btnCreate == null) {
        break missingId;
      }

      id = R.id.btn_view;
      McButton btnView = rootView.findViewById(id);
      if (btnView == null) {
        break missingId;
      }

      id = R.id.depart_name;
      TextView departName = rootView.findViewById(id);
      if (departName == null) {
        break missingId;
      }

      id = R.id.depart_size;
      TextView departSize = rootView.findViewById(id);
      if (departSize == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.over_tip;
      TextView overTip = rootView.findViewById(id);
      if (overTip == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup, so a non-ConstraintLayout root fails only
      // once all children are found.
      return new ViewDepartmentGroupItemBinding((ConstraintLayout) rootView, btnCreate, btnView,
          departName, departSize, image, overTip);
    }
    // Here id is the first missing child in check order, for example over_tip if the other five
    // are present.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
