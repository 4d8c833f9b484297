/*
 * Binds the activity_organization_group_chooser layout. inflate builds the view tree and bind
 * looks up the two RelativeLayout children by id, then wraps them with the LinearLayout root in an
 * immutable holder. Callers reach the views through the public final fields and use getRoot as the
 * content view. bind fails fast with a NullPointerException that names the first id it cannot
 * find.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ActivityOrganizationGroupChooserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout groupByContact;

  @NonNull
  public final RelativeLayout groupByDepartment;

  private ActivityOrganizationGroupChooserBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout groupByContact, @NonNull RelativeLayout groupByDepartment) {
    this.rootView = rootView;
    this.groupByContact = groupByContact;
    this.groupByDepartment = groupByDepartment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrganizationGroupChooserBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrganizationGroupChooserBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the parent only supplies layout params; attaching is
    // done by the branch below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_organization_group_chooser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrganizationGroupChooserBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the lookup in progress, so a break reports exactly the first absent view;
    // for example, if group_by_contact exists but group_by_department does not, the message names
    // group_by_department.
    missingId: {
      id = R.id.group_by_contact;
      RelativeLayout groupByContact = (RelativeLayout) rootView.findViewById(id);
      if (groupByContact == null) {
        break missingId;
      }

      id = R.id.group_by_department;
      RelativeLayout groupByDepartment = (RelativeLayout) rootView.findViewById(id);
      if (groupByDepartment == null) {
        break missingId;
      }

      return new ActivityOrganizationGroupChooserBinding((LinearLayout) rootView, groupByContact,
          groupByDepartment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
