/*
 * Binds the view_workplace_app_item layout, whose root is a SquareConstraintLayout holding add,
 * delete and icon images plus name and number text. Both inflate paths end in bind, which resolves
 * five child IDs in order and fails on the first missing one with a NullPointerException that
 * names it. appLayout is not looked up; it is the root itself.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.branoro.commonui.widget.EllipsizeTextView;
import com.branoro.widget.SquareConstraintLayout;

public final class ViewWorkplaceAppItemBinding implements ViewBinding {
  @NonNull
  private final SquareConstraintLayout rootView;

  @NonNull
  public final ImageView addIv;

  /**
   * Identical to rootView; bind takes it from the cast root.
   */
  @NonNull
  public final SquareConstraintLayout appLayout;

  @NonNull
  public final ImageView delIv;

  @NonNull
  public final ImageView iconIv;

  @NonNull
  public final EllipsizeTextView nameTv;

  @NonNull
  public final TextView numTv;

  private ViewWorkplaceAppItemBinding(@NonNull SquareConstraintLayout rootView,
      @NonNull ImageView addIv, @NonNull SquareConstraintLayout appLayout, @NonNull ImageView delIv,
      @NonNull ImageView iconIv, @NonNull EllipsizeTextView nameTv, @NonNull TextView numTv) {
    this.rootView = rootView;
    this.addIv = addIv;
    this.appLayout = appLayout;
    this.delIv = delIv;
    this.iconIv = iconIv;
    this.nameTv = nameTv;
    this.numTv = numTv;
  }

  @Override
  @NonNull
  public SquareConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWorkplaceAppItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWorkplaceAppItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the layout root is what comes back. addView attaches it
    // afterwards only when requested, and then parent must be non-null.
    View root = inflater.inflate(R.layout.view_workplace_app_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWorkplaceAppItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.add_iv;
      ImageView addIv = rootView.findViewById(id);
      if (addIv == null) {
        break missingId;
      }

      // This cast runs once add_iv has been found, before del_iv and the rest are checked. A root
      // of another type throws ClassCastException here even if later views are missing.
      SquareConstraintLayout appLayout = (SquareConstraintLayout) rootView;

      id = R.id.del_iv;
      ImageView delIv = rootView.findViewById(id);
      if (delIv == null) {
        break missingId;
      }

      id = R.id.icon_iv;
      ImageView iconIv = rootView.findViewById(id);
      if (iconIv == null) {
        break missingId;
      }

      id = R.id.name_tv;
      EllipsizeTextView nameTv = rootView.findViewById(id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.num_tv;
      TextView numTv = rootView.findViewById(id);
      if (numTv == null) {
        break missingId;
      }

      // A second cast of the same root, which the cast above has already shown to succeed.
      return new ViewWorkplaceAppItemBinding((SquareConstraintLayout) rootView, addIv, appLayout,
          delIv, iconIv, nameTv, numTv);
    }
    // For example, with add_iv and del_iv present but icon_iv absent, id holds R.id.icon_iv and
    // the thrown message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
