/*
 * Binds the view_contact_item_v5 layout, whose root is a ConstraintLayout holding an avatar, a
 * call button, an McCheckBox and two text views. Either inflate overload inflates the layout and
 * passes its root to bind. bind finds the five children in order and builds the binding only when
 * all exist; otherwise it throws naming the first id it could not find.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.McCheckBox;

/**
 * Every public field is final and non-null once built, since bind is the only path to the private
 * constructor.
 */
public final class ViewContactItemV5Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final AppCompatImageView callBtn;

  @NonNull
  public final McCheckBox checkbox;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView name;

  private ViewContactItemV5Binding(@NonNull ConstraintLayout rootView, @NonNull ImageView avatar,
      @NonNull AppCompatImageView callBtn, @NonNull McCheckBox checkbox,
      @NonNull TextView description, @NonNull TextView name) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.callBtn = callBtn;
    this.checkbox = checkbox;
    this.description = description;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewContactItemV5Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewContactItemV5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. Attaching, when asked for, happens through
    // addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.view_contact_item_v5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewContactItemV5Binding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.avatar;
      // findViewById's result is assigned to the declared field type. A view of another type under
      // the id would fail with ClassCastException rather than the missing-view message.
      ImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.call_btn;
      // call_btn must be an AppCompatImageView and checkbox an McCheckBox, narrower types than the
      // plain ImageView and TextView used for the other ids.
      AppCompatImageView callBtn = rootView.findViewById(id);
      if (callBtn == null) {
        break missingId;
      }

      id = R.id.checkbox;
      McCheckBox checkbox = rootView.findViewById(id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException after all five
      // lookups succeed.
      return new ViewContactItemV5Binding((ConstraintLayout) rootView, avatar, callBtn, checkbox,
          description, name);
    }
    // id names the lookup that broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
