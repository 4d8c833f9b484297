/*
 * Binds the item_contact resource, whose root is a SwipeLayout. The root holds a checkbox, name,
 * first-name and number text views, two LinearLayouts, and delete-member and set-admin text views.
 * The inflate overloads inflate the layout and delegate to bind, which looks up the eight children
 * in order, stops at the first absent one, and throws with its resource name. A binding therefore
 * always carries nine non-null public views, one of which, swipe, is the root itself.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.daimajia.swipe.SwipeLayout;
import com.drarezo.mobile.sdk.R;

public final class ItemContactBinding implements ViewBinding {
  /**
   * Exposed through getRoot typed as SwipeLayout, so callers can use swipe-specific methods
   * without casting.
   */
  @NonNull
  private final SwipeLayout rootView;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final TextView deleteMember;

  @NonNull
  public final TextView firstName;

  @NonNull
  public final LinearLayout itemRightLl;

  @NonNull
  public final LinearLayout memberLayout;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView number;

  @NonNull
  public final TextView setAdmin;

  /**
   * Set from the root view rather than from a child lookup, so swipe and getRoot() are always the
   * same object.
   */
  @NonNull
  public final SwipeLayout swipe;

  private ItemContactBinding(@NonNull SwipeLayout rootView, @NonNull CheckBox checkbox,
      @NonNull TextView deleteMember, @NonNull TextView firstName,
      @NonNull LinearLayout itemRightLl, @NonNull LinearLayout memberLayout,
      @NonNull TextView name, @NonNull TextView number, @NonNull TextView setAdmin,
      @NonNull SwipeLayout swipe) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.deleteMember = deleteMember;
    this.firstName = firstName;
    this.itemRightLl = itemRightLl;
    this.memberLayout = memberLayout;
    this.name = name;
    this.number = number;
    this.setAdmin = setAdmin;
    this.swipe = swipe;
  }

  @Override
  @NonNull
  public SwipeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachment off gives the swipe root layout params from the parent.
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContactBinding bind(@NonNull View rootView) {
    int id;
    // Eight lookups run in declaration order. For example, if checkbox and delete_member exist but
    // first_name does not, the block is left with id = R.id.first_name and the remaining five are
    // never searched.
    missingId: {
      id = R.id.checkbox;
      CheckBox checkbox = rootView.findViewById(id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.delete_member;
      TextView deleteMember = rootView.findViewById(id);
      if (deleteMember == null) {
        break missingId;
      }

      id = R.id.first_name;
      TextView firstName = rootView.findViewById(id);
      if (firstName == null) {
        break missingId;
      }

      id = R.id.item_right_ll;
      LinearLayout itemRightLl = rootView.findViewById(id);
      if (itemRightLl == null) {
        break missingId;
      }

      id = R.id.member_layout;
      LinearLayout memberLayout = rootView.findViewById(id);
      if (memberLayout == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = rootView.findViewById(id);
      if (number == null) {
        break missingId;
      }

      id = R.id.set_admin;
      TextView setAdmin = rootView.findViewById(id);
      if (setAdmin == null) {
        break missingId;
      }

      // swipe needs no null check because it is rootView itself. The cast throws
      // ClassCastException if the root is not a SwipeLayout.
      SwipeLayout swipe = (SwipeLayout) rootView;

      // The second cast of rootView yields the same object as swipe.
      return new ItemContactBinding((SwipeLayout) rootView, checkbox, deleteMember, firstName,
          itemRightLl, memberLayout, name, number, setAdmin, swipe);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
