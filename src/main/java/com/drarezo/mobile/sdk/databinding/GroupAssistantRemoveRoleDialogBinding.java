/*
 * Binds the group_assistant_remove_role_dialog resource, a RelativeLayout root holding a confirm
 * text view and a message text view. The inflate overloads inflate the layout, optionally attach
 * it, and hand the root to bind. bind requires both children and throws with the resource name of
 * the first one it cannot find.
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

public final class GroupAssistantRemoveRoleDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView dialogConfirm;

  @NonNull
  public final TextView dialogTv;

  private GroupAssistantRemoveRoleDialogBinding(@NonNull RelativeLayout rootView,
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
  public static GroupAssistantRemoveRoleDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupAssistantRemoveRoleDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, because the code calls parent.addView itself
    // instead of letting the inflater attach.
    View root = inflater.inflate(R.layout.group_assistant_remove_role_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupAssistantRemoveRoleDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // dialog_confirm is checked first, so when both children are absent the exception names
      // dialog_confirm.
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

      // The RelativeLayout cast comes after both lookups, so a root of another type throws
      // ClassCastException, not the missing-view error.
      return new GroupAssistantRemoveRoleDialogBinding((RelativeLayout) rootView, dialogConfirm,
          dialogTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
