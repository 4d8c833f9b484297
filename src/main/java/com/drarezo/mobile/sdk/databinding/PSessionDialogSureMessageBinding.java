/*
 * Holds typed references into the p_session_dialog_sure_message layout, whose root is a
 * LinearLayout. The inflate overloads create the layout as a standalone root, optionally add it to
 * a parent, and always finish in bind. bind resolves five ids in order and throws, naming the
 * first one missing. Because the constructor is private, any instance has all five views present.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class PSessionDialogSureMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imIcon;

  @NonNull
  public final AppCompatTextView tvCancel;

  @NonNull
  public final AppCompatTextView tvSure;

  @NonNull
  public final TextView tvTip;

  /**
   * Kept as a plain View, so bind does no cast for it and accepts any view type under
   * view_divider.
   */
  @NonNull
  public final View viewDivider;

  private PSessionDialogSureMessageBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imIcon, @NonNull AppCompatTextView tvCancel,
      @NonNull AppCompatTextView tvSure, @NonNull TextView tvTip, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.imIcon = imIcon;
    this.tvCancel = tvCancel;
    this.tvSure = tvSure;
    this.tvTip = tvTip;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflating with no parent, so the root gets no layout params from a container.
   */
  @NonNull
  public static PSessionDialogSureMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent as true needs a non-null parent, because the root is added with
   * parent.addView after inflating with attachToRoot false.
   */
  @NonNull
  public static PSessionDialogSureMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.p_session_dialog_sure_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSessionDialogSureMessageBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.im_icon;
      ImageView imIcon = (ImageView) rootView.findViewById(id);
      if (imIcon == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      AppCompatTextView tvCancel = (AppCompatTextView) rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_sure;
      AppCompatTextView tvSure = (AppCompatTextView) rootView.findViewById(id);
      if (tvSure == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = (TextView) rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = rootView.findViewById(id);
      if (viewDivider == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout. Binding any other view type throws
      // ClassCastException here, after all lookups have succeeded.
      return new PSessionDialogSureMessageBinding((LinearLayout) rootView, imIcon, tvCancel, tvSure,
          tvTip, viewDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
