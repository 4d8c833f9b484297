/*
 * Binds the p_contacts_view_toolbar_input layout, a ConstraintLayout root with an EditText et, an
 * ImageView iv_delete and a plain view_divider View, into typed fields. inflate builds the tree
 * and always passes it to bind. bind looks up the three children in order and builds an immutable
 * holder only when all exist. Otherwise it throws a NullPointerException naming the first absent
 * id. getRoot returns the root ConstraintLayout.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class PContactsViewToolbarInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText et;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final View viewDivider;

  private PContactsViewToolbarInputBinding(@NonNull ConstraintLayout rootView, @NonNull EditText et,
      @NonNull ImageView ivDelete, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.et = et;
    this.ivDelete = ivDelete;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PContactsViewToolbarInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach, so the caller places the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PContactsViewToolbarInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand below rather than by the inflater; with true, parent must
    // not be null.
    View root = inflater.inflate(R.layout.p_contacts_view_toolbar_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PContactsViewToolbarInputBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out to the error below with the id of the missing view.
    int id;
    missingId: {
      // Lookup order is et, iv_delete, view_divider; a layout lacking both et and iv_delete
      // reports only et.
      id = R.id.et;
      EditText et = rootView.findViewById(id);
      if (et == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = rootView.findViewById(id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.view_divider;
      // viewDivider is typed as plain View, so any view type with this id is accepted.
      View viewDivider = rootView.findViewById(id);
      if (viewDivider == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs last; any other root type throws ClassCastException here.
      return new PContactsViewToolbarInputBinding((ConstraintLayout) rootView, et, ivDelete,
          viewDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
