/*
 * Caches the six children of the p_contacts_recycle_item_contact layout, whose root is a
 * ConstraintLayout, as final fields: two image views, a checkbox, two text views and a
 * FrameLayout. Either inflate overload ends in bind, and bind can be used alone on an existing
 * root. bind checks the children in the fixed order avatar, checkbox, description, img_star, name,
 * name_layout, stopping at the first one missing.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.McCheckBox;

public final class PContactsRecycleItemContactBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final McCheckBox checkbox;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView imgStar;

  @NonNull
  public final TextView name;

  @NonNull
  public final FrameLayout nameLayout;

  /**
   * Only bind calls this, so every argument has already passed its null check.
   */
  private PContactsRecycleItemContactBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView avatar, @NonNull McCheckBox checkbox, @NonNull TextView description,
      @NonNull ImageView imgStar, @NonNull TextView name, @NonNull FrameLayout nameLayout) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.checkbox = checkbox;
    this.description = description;
    this.imgStar = imgStar;
    this.name = name;
    this.nameLayout = nameLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PContactsRecycleItemContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PContactsRecycleItemContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params; the inflater never attaches,
    // so the later addView is the single attach point.
    View root = inflater.inflate(R.layout.p_contacts_recycle_item_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PContactsRecycleItemContactBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Because id is set before each lookup, a missing img_star means avatar, checkbox and
      // description were found and the exception will name R.id.img_star.
      id = R.id.avatar;
      ImageView avatar = (ImageView) rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.checkbox;
      McCheckBox checkbox = (McCheckBox) rootView.findViewById(id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = (TextView) rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.img_star;
      ImageView imgStar = (ImageView) rootView.findViewById(id);
      if (imgStar == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = (TextView) rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.name_layout;
      FrameLayout nameLayout = (FrameLayout) rootView.findViewById(id);
      if (nameLayout == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; a different root type causes ClassCastException
      // after all six lookups succeed.
      return new PContactsRecycleItemContactBinding((ConstraintLayout) rootView, avatar, checkbox,
          description, imgStar, name, nameLayout);
    }
    // Only a break reaches this; getResourceName yields the ID's readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
