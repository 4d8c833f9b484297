/*
 * Wraps the p_contacts_recycle_organization_select_all layout, a ConstraintLayout root holding a
 * McCheckBox and a title TextView, in a binding with typed fields. inflate creates the view tree
 * and always passes it to bind. bind checks both children and either returns a complete holder or
 * throws, so no partly filled instance exists.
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

public final class PContactsRecycleOrganizationSelectAllBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final McCheckBox checkbox;

  @NonNull
  public final TextView title;

  private PContactsRecycleOrganizationSelectAllBinding(@NonNull ConstraintLayout rootView,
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
  public static PContactsRecycleOrganizationSelectAllBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Convenience form: no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PContactsRecycleOrganizationSelectAllBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, then attached manually below if asked. attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.p_contacts_recycle_organization_select_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PContactsRecycleOrganizationSelectAllBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out to the error below with the id of the missing view.
    int id;
    missingId: {
      // checkbox is searched before title, so when both are absent only checkbox is reported.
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

      // The root is cast only after both lookups succeed, so a root that is not a ConstraintLayout
      // throws ClassCastException here, not a missing-view error.
      return new PContactsRecycleOrganizationSelectAllBinding((ConstraintLayout) rootView, checkbox,
          title);
    }
    // Converts the numeric id held in id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
