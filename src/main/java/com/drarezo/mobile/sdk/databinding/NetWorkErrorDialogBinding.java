/*
 * Binds the net_work_error_dialog layout, holding its dialogConfirm and dialogTv TextViews under a
 * RelativeLayout root. Creation always ends in bind, so a tree lacking either view yields an
 * exception that names it rather than a binding with a null field.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class NetWorkErrorDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView dialogConfirm;

  @NonNull
  public final TextView dialogTv;

  /**
   * Private, so instances come only from bind after both lookups succeed.
   */
  private NetWorkErrorDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView dialogConfirm, @NonNull TextView dialogTv) {
    this.rootView = rootView;
    this.dialogConfirm = dialogConfirm;
    this.dialogTv = dialogTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NetWorkErrorDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NetWorkErrorDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the root. addView attaches it once when asked, and that needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.net_work_error_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NetWorkErrorDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // dialog_confirm is tried first. If it exists but dialog_tv does not, id holds R.id.dialog_tv
    // at the break.
    missingId: {
      id = R.id.dialog_confirm;
      TextView dialogConfirm = rootView.findViewById(id);
      if (dialogConfirm == null) {
        break missingId;
      }

      id = R.id.dialog_tv;
      TextView dialogTv = rootView.findViewById(id);
      if (dialogTv == null) {
        break missingId;
      }

      return new NetWorkErrorDialogBinding((RelativeLayout) rootView, dialogConfirm, dialogTv);
    }
    // getResourceName turns the int id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
