/*
 * Binds the p_search_recycler_item_contacts_v5 layout, a ConstraintLayout row with avatar, call
 * button, checkbox, description, group number text and name, to final fields. inflate builds the
 * row and passes its root to bind. bind looks up the six children in a fixed order and throws on
 * the first one absent, so a holder is only constructed when every field can be filled.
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

public final class PSearchRecyclerItemContactsV5Binding implements ViewBinding {
  /**
   * bind casts the root to ConstraintLayout before storing it, so a root of another type fails
   * with a ClassCastException.
   */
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
  public final TextView groupNumberTv;

  @NonNull
  public final TextView name;

  private PSearchRecyclerItemContactsV5Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView avatar, @NonNull AppCompatImageView callBtn,
      @NonNull McCheckBox checkbox, @NonNull TextView description,
      @NonNull TextView groupNumberTv, @NonNull TextView name) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.callBtn = callBtn;
    this.checkbox = checkbox;
    this.description = description;
    this.groupNumberTv = groupNumberTv;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PSearchRecyclerItemContactsV5Binding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives a detached row with no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSearchRecyclerItemContactsV5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is passed as false so the layout root, not the parent, is returned. The next step
    // attaches it explicitly if asked.
    View root = inflater.inflate(R.layout.p_search_recycler_item_contacts_v5, parent, false);
    // Attaching needs a non-null parent; passing null with true makes addView throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSearchRecyclerItemContactsV5Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // id always holds the id of the lookup in progress, so a break carries the missing one to the
    // throw. For example, a row without group_number_tv passes four checks and stops at the fifth
    // with id equal to R.id.group_number_tv.
    missingId: {
      id = R.id.avatar;
      ImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.call_btn;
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

      id = R.id.group_number_tv;
      TextView groupNumberTv = rootView.findViewById(id);
      if (groupNumberTv == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      return new PSearchRecyclerItemContactsV5Binding((ConstraintLayout) rootView, avatar, callBtn,
          checkbox, description, groupNumberTv, name);
    }
    // The failing id's resource entry name is placed in the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
