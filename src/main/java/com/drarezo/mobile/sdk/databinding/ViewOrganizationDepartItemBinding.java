/*
 * Binds the view_organization_depart_item layout: a LinearLayout root holding a CheckBox, a
 * FrameLayout named flCheckbox and a name TextView. bind looks up the three by ID in that order
 * and throws on the first one missing. inflate only creates the tree and defers to bind.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

/**
 * Original file: view_organization_depart_item.xml
 */
public final class ViewOrganizationDepartItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final FrameLayout flCheckbox;

  @NonNull
  public final TextView nameTv;

  private ViewOrganizationDepartItemBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkbox, @NonNull FrameLayout flCheckbox, @NonNull TextView nameTv) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.flCheckbox = flCheckbox;
    this.nameTv = nameTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOrganizationDepartItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOrganizationDepartItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view here; a non-null parent only lends layout params. The
    // addView below attaches the view once when asked, and it requires parent to be non-null.
    View root = inflater.inflate(R.layout.view_organization_depart_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOrganizationDepartItemBinding bind(@NonNull View rootView) {
    int id;
    // Because id is updated before every lookup, a break leaves it at the view that was not found.
    // If checkbox exists but fl_checkbox does not, the message names fl_checkbox and name_tv is
    // never looked up.
    missingId: {
      id = R.id.checkbox;
      CheckBox checkbox = rootView.findViewById(id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.fl_checkbox;
      FrameLayout flCheckbox = rootView.findViewById(id);
      if (flCheckbox == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = rootView.findViewById(id);
      if (nameTv == null) {
        break missingId;
      }

      // The cast to LinearLayout happens last, so a wrongly typed root is caught only after all
      // three children are found.
      return new ViewOrganizationDepartItemBinding((LinearLayout) rootView, checkbox, flCheckbox,
          nameTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
