/*
 * Binds the p_add_tag_unused layout, exposing dialogConfirm and dialogEd TextViews under a
 * RelativeLayout root. Both inflate overloads end in bind, the single place where the required
 * views are checked.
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

public final class PAddTagUnusedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView dialogConfirm;

  @NonNull
  public final TextView dialogEd;

  private PAddTagUnusedBinding(@NonNull RelativeLayout rootView, @NonNull TextView dialogConfirm,
      @NonNull TextView dialogEd) {
    this.rootView = rootView;
    this.dialogConfirm = dialogConfirm;
    this.dialogEd = dialogEd;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PAddTagUnusedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PAddTagUnusedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater parent but attach false takes layout params from parent. addView then
    // attaches the root, which fails if parent is null.
    View root = inflater.inflate(R.layout.p_add_tag_unused, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PAddTagUnusedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // A missing dialog_confirm breaks out before dialog_ed is searched, so only the first absent
    // view is reported.
    missingId: {
      id = R.id.dialog_confirm;
      TextView dialogConfirm = rootView.findViewById(id);
      if (dialogConfirm == null) {
        break missingId;
      }

      id = R.id.dialog_ed;
      TextView dialogEd = rootView.findViewById(id);
      if (dialogEd == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here.
      return new PAddTagUnusedBinding((RelativeLayout) rootView, dialogConfirm, dialogEd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
