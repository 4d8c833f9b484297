/*
 * Binds the views of the p_contacts_recycle_item_selected_group_title layout into typed final
 * fields, so callers do not repeat findViewById. Both inflate overloads end in bind, which looks
 * up each child by id and wraps the results in an immutable holder. bind can also be used on its
 * own with a view that was inflated elsewhere. The header field is not looked up: it is the root
 * itself, so header and getRoot return the same ConstraintLayout.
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

public final class PContactsRecycleItemSelectedGroupTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView arrow;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final TextView title;

  @NonNull
  public final View viewPadding;

  private PContactsRecycleItemSelectedGroupTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView arrow, @NonNull ConstraintLayout header,
      @NonNull TextView title, @NonNull View viewPadding) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.header = header;
    this.title = title;
    this.viewPadding = viewPadding;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PContactsRecycleItemSelectedGroupTitleBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PContactsRecycleItemSelectedGroupTitleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout params here, and attaching is done by hand below. A null
    // parent therefore works only with attachToParent false; with true, addView is called on null
    // and throws.
    View root = inflater.inflate(R.layout.p_contacts_recycle_item_selected_group_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PContactsRecycleItemSelectedGroupTitleBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out to the error below with the id of the missing view.
    int id;
    missingId: {
      id = R.id.arrow;
      AppCompatImageView arrow = rootView.findViewById(id);
      if (arrow == null) {
        break missingId;
      }

      // header needs no lookup and cannot be missing, but this cast throws ClassCastException if
      // the layout's root is not a ConstraintLayout.
      ConstraintLayout header = (ConstraintLayout) rootView;

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.view_padding;
      View viewPadding = rootView.findViewById(id);
      if (viewPadding == null) {
        break missingId;
      }

      return new PContactsRecycleItemSelectedGroupTitleBinding((ConstraintLayout) rootView, arrow,
          header, title, viewPadding);
    }
    // id still holds the last id tried. For example, if arrow and title resolve but view_padding
    // does not, the message names view_padding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
