/*
 * Binds the p_contacts_recylce_item_selected_contact layout, a ConstraintLayout with an avatar
 * image, an EllipsizeTextView name and a remove_btn image, into typed fields. inflate creates the
 * views and passes the root to bind. bind resolves the three children in order and stops at the
 * first missing one with a NullPointerException naming its id. The resulting holder is immutable
 * and exposes the root through getRoot.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.branoro.commonui.widget.EllipsizeTextView;

public final class PContactsRecylceItemSelectedContactBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final EllipsizeTextView name;

  @NonNull
  public final ImageView removeBtn;

  private PContactsRecylceItemSelectedContactBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView avatar, @NonNull EllipsizeTextView name, @NonNull ImageView removeBtn) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.name = name;
    this.removeBtn = removeBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PContactsRecylceItemSelectedContactBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching; the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PContactsRecylceItemSelectedContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; the root is added to parent by hand, so
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.p_contacts_recylce_item_selected_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PContactsRecylceItemSelectedContactBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out to the error below with the id of the missing view.
    int id;
    missingId: {
      // Search order is avatar, name, remove_btn; the first absent one ends the search.
      id = R.id.avatar;
      ImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.name;
      // The found view is assigned to EllipsizeTextView with no check, so a view with this id of
      // another type throws ClassCastException instead of the missing-view error.
      EllipsizeTextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.remove_btn;
      ImageView removeBtn = rootView.findViewById(id);
      if (removeBtn == null) {
        break missingId;
      }

      return new PContactsRecylceItemSelectedContactBinding((ConstraintLayout) rootView, avatar,
          name, removeBtn);
    }
    // If avatar and name are found but remove_btn is not, id equals R.id.remove_btn and the
    // message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
