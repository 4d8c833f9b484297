/*
 * Holds the children of the p_contacts_recycle_item_organization_dept layout, a ConstraintLayout
 * root with two image views, a checkbox and two text views, in final fields. Both inflate
 * overloads end in bind, and bind can be called on any already-inflated root. bind looks the five
 * children up in a fixed order and throws at the first missing one instead of returning an
 * incomplete binding.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.McCheckBox;

public final class PContactsRecycleItemOrganizationDeptBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView arrow;

  @NonNull
  public final McCheckBox checkbox;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView userCount;

  /**
   * Private; bind is its only caller and passes views that are all non-null.
   */
  private PContactsRecycleItemOrganizationDeptBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView arrow, @NonNull McCheckBox checkbox,
      @NonNull AppCompatImageView icon, @NonNull TextView name, @NonNull TextView userCount) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.checkbox = checkbox;
    this.icon = icon;
    this.name = name;
    this.userCount = userCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PContactsRecycleItemOrganizationDeptBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PContactsRecycleItemOrganizationDeptBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only determines layout params; attachToParent is handled by the addView below,
    // which requires a non-null parent when true.
    View root = inflater.inflate(R.layout.p_contacts_recycle_item_organization_dept, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PContactsRecycleItemOrganizationDeptBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // id is set before every lookup, so after a break it still names the child that failed; if
      // arrow, checkbox and icon are found but name is not, the exception reports R.id.name and
      // user_count is never looked up.
      id = R.id.arrow;
      AppCompatImageView arrow = (AppCompatImageView) rootView.findViewById(id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.checkbox;
      McCheckBox checkbox = (McCheckBox) rootView.findViewById(id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = (AppCompatImageView) rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = (TextView) rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.user_count;
      TextView userCount = (TextView) rootView.findViewById(id);
      if (userCount == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after all five
      // lookups pass.
      return new PContactsRecycleItemOrganizationDeptBinding((ConstraintLayout) rootView, arrow,
          checkbox, icon, name, userCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
