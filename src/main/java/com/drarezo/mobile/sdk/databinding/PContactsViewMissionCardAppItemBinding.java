/*
 * Binds the p_contacts_view_mission_card_app_item layout into typed fields. The root is a
 * ConstraintLayout holding an avatar image, a McCheckBox, an img_star image, a name TextView and a
 * name_layout FrameLayout. inflate builds the tree and passes it to bind. bind resolves the five
 * children one by one and returns the holder only when all are present. Otherwise it throws a
 * NullPointerException naming the first id not found, so callers may rely on every field being
 * non-null.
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

public final class PContactsViewMissionCardAppItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final McCheckBox checkbox;

  @NonNull
  public final ImageView imgStar;

  @NonNull
  public final TextView name;

  @NonNull
  public final FrameLayout nameLayout;

  private PContactsViewMissionCardAppItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView avatar, @NonNull McCheckBox checkbox, @NonNull ImageView imgStar,
      @NonNull TextView name, @NonNull FrameLayout nameLayout) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.checkbox = checkbox;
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
  public static PContactsViewMissionCardAppItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PContactsViewMissionCardAppItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation, not by the inflater, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.p_contacts_view_mission_card_app_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PContactsViewMissionCardAppItemBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out to the error below with the id of the missing view.
    int id;
    missingId: {
      // Children are searched as avatar, checkbox, img_star, name, name_layout; id always holds
      // the one being tried.
      id = R.id.avatar;
      ImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.checkbox;
      McCheckBox checkbox = rootView.findViewById(id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.img_star;
      ImageView imgStar = rootView.findViewById(id);
      if (imgStar == null) {
        break missingId;
      }

      id = R.id.name;
      // name and name_layout are separate lookups, so one can be present and the other missing;
      // each is checked on its own.
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.name_layout;
      FrameLayout nameLayout = rootView.findViewById(id);
      if (nameLayout == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all five lookups; a root of another type
      // throws ClassCastException here.
      return new PContactsViewMissionCardAppItemBinding((ConstraintLayout) rootView, avatar, checkbox,
          imgStar, name, nameLayout);
    }
    // If only name_layout is absent, the four earlier lookups pass and the message names
    // name_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
