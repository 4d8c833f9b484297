/*
 * Binds the select-all row layout, p_contacts_recycle_group_member_select_all, to its
 * ConstraintLayout root, an McCheckBox and a title TextView. The inflate overloads create the row
 * and pass it to bind. bind requires both children and otherwise throws, so a built binding always
 * holds both views.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.McCheckBox;

public final class PContactsRecycleGroupMemberSelectAllBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by id as an McCheckBox. bind reads no checked state and sets no listener on it.
   */
  @NonNull
  public final McCheckBox checkbox;

  @NonNull
  public final TextView title;

  private PContactsRecycleGroupMemberSelectAllBinding(@NonNull ConstraintLayout rootView,
      @NonNull McCheckBox checkbox, @NonNull TextView title) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PContactsRecycleGroupMemberSelectAllBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PContactsRecycleGroupMemberSelectAllBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching gives the row layout params suited to parent; it is
    // attached only when attachToParent is true.
    View root = inflater.inflate(R.layout.p_contacts_recycle_group_member_select_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PContactsRecycleGroupMemberSelectAllBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one ends in the exception below.
    int id;
    // The checkbox is checked first. If both views are missing, only checkbox is reported.
    missingId: {
      id = R.id.checkbox;
      McCheckBox checkbox = rootView.findViewById(id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after both lookups succeed, and any other root
      // type throws ClassCastException.
      return new PContactsRecycleGroupMemberSelectAllBinding((ConstraintLayout) rootView, checkbox,
          title);
    }
    // Builds the message from the resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
