/*
 * Holds typed references to the views of the p_search_recycler_item_contacts layout: avatar, add
 * button, call button, checkbox, description, star image, info container and name, under a
 * ConstraintLayout root. inflate creates the layout and forwards its root to bind. bind also works
 * on a root inflated elsewhere. bind resolves all eight children in a fixed order, and it creates
 * the holder only when every one is present, so no public field is ever null.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.McButton;
import com.drarezo.widget.McCheckBox;

public final class PSearchRecyclerItemContactsBinding implements ViewBinding {
  /**
   * Returned by getRoot(); bind casts the root to ConstraintLayout, so another root type fails
   * with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final McButton btnAdd;

  @NonNull
  public final AppCompatImageView callBtn;

  @NonNull
  public final McCheckBox checkbox;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView imgStar;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final TextView name;

  private PSearchRecyclerItemContactsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView avatar, @NonNull McButton btnAdd, @NonNull AppCompatImageView callBtn,
      @NonNull McCheckBox checkbox, @NonNull TextView description, @NonNull ImageView imgStar,
      @NonNull LinearLayout infoLayout, @NonNull TextView name) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.btnAdd = btnAdd;
    this.callBtn = callBtn;
    this.checkbox = checkbox;
    this.description = description;
    this.imgStar = imgStar;
    this.infoLayout = infoLayout;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PSearchRecyclerItemContactsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the row is detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSearchRecyclerItemContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false, so the inflater returns the layout root and uses parent only for
    // layout params. Attaching is left to the explicit step below.
    View root = inflater.inflate(R.layout.p_search_recycler_item_contacts, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSearchRecyclerItemContactsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Each lookup first stores its id, so the id of the first missing view survives the break. For
    // example, if the first five views resolve but img_star does not, id is R.id.img_star when
    // control reaches the throw.
    missingId: {
      id = R.id.avatar;
      ImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.btn_add;
      McButton btnAdd = rootView.findViewById(id);
      if (btnAdd == null) {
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

      id = R.id.img_star;
      ImageView imgStar = rootView.findViewById(id);
      if (imgStar == null) {
        break missingId;
      }

      id = R.id.info_layout;
      LinearLayout infoLayout = rootView.findViewById(id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned views; the root cast fails with a
      // ClassCastException if the layout root is not a ConstraintLayout.
      return new PSearchRecyclerItemContactsBinding((ConstraintLayout) rootView, avatar, btnAdd,
          callBtn, checkbox, description, imgStar, infoLayout, name);
    }
    // getResourceName turns the failing numeric id into its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
