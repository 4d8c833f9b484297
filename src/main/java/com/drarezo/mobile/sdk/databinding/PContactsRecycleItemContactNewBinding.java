/*
 * Holds the p_contacts_recycle_item_contact_new layout's ConstraintLayout root and five of its
 * children (an avatar image, a checkbox and three text views) as final fields. The inflate
 * overloads build the view tree and hand it to bind; bind also accepts any root inflated
 * elsewhere. Every listed child is mandatory, and bind throws instead of building a binding when
 * one is absent.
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
import com.drarezo.widget.McCheckBox;

public final class PContactsRecycleItemContactNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final McCheckBox checkbox;

  @NonNull
  public final TextView chooseAll;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView name;

  /**
   * Private; bind supplies views already checked for null.
   */
  private PContactsRecycleItemContactNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView avatar, @NonNull McCheckBox checkbox, @NonNull TextView chooseAll,
      @NonNull TextView description, @NonNull TextView name) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.checkbox = checkbox;
    this.chooseAll = chooseAll;
    this.description = description;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PContactsRecycleItemContactNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root carries no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PContactsRecycleItemContactNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.p_contacts_recycle_item_contact_new, parent, false);
    // The inflater was told not to attach, so this addView is the only attach step; parent must be
    // non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PContactsRecycleItemContactNewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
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

      // If avatar and checkbox resolve but chooseAll does not, the break leaves id at
      // R.id.chooseAll and the message names that child.
      id = R.id.chooseAll;
      TextView chooseAll = (TextView) rootView.findViewById(id);
      if (chooseAll == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = (TextView) rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = (TextView) rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      // Casting to ConstraintLayout fails with ClassCastException if the root is another view
      // type.
      return new PContactsRecycleItemContactNewBinding((ConstraintLayout) rootView, avatar, checkbox,
          chooseAll, description, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
