/*
 * Gives typed access to the views of the p_search_recycle_item_group_member_v5 layout: avatar,
 * checkbox, description, label and name inside a ConstraintLayout root. inflate builds the view
 * tree and delegates to bind. bind resolves the five children in order, stops at the first absent
 * one and reports its resource name. surfaceView is the root rather than a child, so it and
 * getRoot() refer to one object.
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
import com.drarezo.widget.McCheckBox;

public final class PSearchRecycleItemGroupMemberV5Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final McCheckBox checkbox;

  @NonNull
  public final TextView description;

  @NonNull
  public final McButton label;

  @NonNull
  public final TextView name;

  /**
   * Not found by id. bind stores the cast root here, so this field equals rootView.
   */
  @NonNull
  public final ConstraintLayout surfaceView;

  private PSearchRecycleItemGroupMemberV5Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView avatar, @NonNull McCheckBox checkbox, @NonNull TextView description,
      @NonNull McButton label, @NonNull TextView name, @NonNull ConstraintLayout surfaceView) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.checkbox = checkbox;
    this.description = description;
    this.label = label;
    this.name = name;
    this.surfaceView = surfaceView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PSearchRecycleItemGroupMemberV5Binding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned root is detached and carries no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSearchRecycleItemGroupMemberV5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is fixed at false so that inflate always returns the layout root.
    // Attaching, if requested, happens in the next step.
    View root = inflater.inflate(R.layout.p_search_recycle_item_group_member_v5, parent, false);
    // With attachToParent true and parent null, addView throws a NullPointerException, so callers
    // that attach must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSearchRecycleItemGroupMemberV5Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Each lookup first stores its id, so when a later check breaks out, id still holds the one
    // that failed. For example, a layout lacking label stops at the fourth lookup with id equal to
    // R.id.label.
    missingId: {
      id = R.id.avatar;
      ImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.checkbox;
      McCheckBox checkbox = rootView.findViewById(id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.label;
      McButton label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      // No lookup for the root itself. A root of any other type than ConstraintLayout throws a
      // ClassCastException on this cast.
      ConstraintLayout surfaceView = (ConstraintLayout) rootView;

      return new PSearchRecycleItemGroupMemberV5Binding((ConstraintLayout) rootView, avatar,
          checkbox, description, label, name, surfaceView);
    }
    // Only a failed lookup gets here. The entry name makes the message readable in place of a bare
    // integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
