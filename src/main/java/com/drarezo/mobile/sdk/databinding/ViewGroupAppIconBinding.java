/*
 * Gives typed access to the view_group_app_icon layout. inflate builds the tree and passes it to
 * bind, which looks up the five required children by id and returns them with the root in one
 * holder whose fields never change. The root is held twice: once as the private rootView behind
 * getRoot, and once as the public appLayout.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ViewGroupAppIconBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView addIv;

  @NonNull
  public final ConstraintLayout appLayout;

  @NonNull
  public final ImageView delIv;

  @NonNull
  public final ImageView iconIv;

  @NonNull
  public final AppCompatTextView nameTv;

  @NonNull
  public final TextView numTv;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private ViewGroupAppIconBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView addIv,
      @NonNull ConstraintLayout appLayout, @NonNull ImageView delIv, @NonNull ImageView iconIv,
      @NonNull AppCompatTextView nameTv, @NonNull TextView numTv) {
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
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGroupAppIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGroupAppIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, so the parent only supplies layout params during
    // inflation; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_group_app_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGroupAppIconBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.add_iv;
      ImageView addIv = rootView.findViewById(id);
      if (addIv == null) {
        break missingId;
      }

      // appLayout is the root itself, cast instead of looked up, so it can never be missing and is
      // the same object getRoot returns; a root that is not a ConstraintLayout throws
      // ClassCastException here, before del_iv is checked.
      ConstraintLayout appLayout = (ConstraintLayout) rootView;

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
      AppCompatTextView nameTv = rootView.findViewById(id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.num_tv;
      TextView numTv = rootView.findViewById(id);
      if (numTv == null) {
        break missingId;
      }

      return new ViewGroupAppIconBinding((ConstraintLayout) rootView, addIv, appLayout, delIv,
          iconIv, nameTv, numTv);
    }
    // id still holds the lookup that failed; for example, if add_iv is found but del_iv is not,
    // the message names del_iv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
