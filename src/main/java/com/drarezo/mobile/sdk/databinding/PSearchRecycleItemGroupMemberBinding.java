/*
 * Binds the p_search_recycle_item_group_member layout, a ConstraintLayout row with avatar,
 * checkbox, description, label button and name, to final fields. inflate creates the row and hands
 * its root to bind. bind finds each child in a fixed order and throws on the first one missing.
 * surfaceView is not looked up; it is the root itself, so surfaceView and getRoot() return the
 * same object.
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

public final class PSearchRecycleItemGroupMemberBinding implements ViewBinding {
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
   * Same instance as rootView. bind assigns the cast root here instead of searching for a child.
   */
  @NonNull
  public final ConstraintLayout surfaceView;

  private PSearchRecycleItemGroupMemberBinding(@NonNull ConstraintLayout rootView,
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
  public static PSearchRecycleItemGroupMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the row has no layout params from a container until the caller
    // adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSearchRecycleItemGroupMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here. parent only supplies layout params, and the explicit addView
    // below does the attaching.
    View root = inflater.inflate(R.layout.p_search_recycle_item_group_member, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSearchRecycleItemGroupMemberBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // id tracks the lookup in progress. If avatar and checkbox resolve but description does not,
    // the break leaves id at R.id.description, and that name goes into the exception.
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

      // The root doubles as surfaceView, so it needs no lookup and no missing-id check. A root
      // that is not a ConstraintLayout fails this cast with a ClassCastException.
      ConstraintLayout surfaceView = (ConstraintLayout) rootView;

      return new PSearchRecycleItemGroupMemberBinding((ConstraintLayout) rootView, avatar, checkbox,
          description, label, name, surfaceView);
    }
    // Reached only through a break from the block above, with id still holding the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
