/*
 * Binds layout p_contacts_person_assistant_unused, which has a RelativeLayout root and one
 * required TextView, dialogConfirm. Inflating always goes through bind, which throws when that
 * view is absent.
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

public final class PContactsPersonAssistantUnusedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView dialogConfirm;

  private PContactsPersonAssistantUnusedBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView dialogConfirm) {
    this.rootView = rootView;
    this.dialogConfirm = dialogConfirm;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PContactsPersonAssistantUnusedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PContactsPersonAssistantUnusedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params without attaching; addView below attaches only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.p_contacts_person_assistant_unused, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PContactsPersonAssistantUnusedBinding bind(@NonNull View rootView) {
    // A missing required view ends in the exception below.
    int id;
    // With only one lookup, this block either returns the binding or breaks with id still set to
    // R.id.dialog_confirm.
    missingId: {
      id = R.id.dialog_confirm;
      TextView dialogConfirm = rootView.findViewById(id);
      if (dialogConfirm == null) {
        break missingId;
      }

      // Casting to RelativeLayout throws ClassCastException if the root is of another type.
      return new PContactsPersonAssistantUnusedBinding((RelativeLayout) rootView, dialogConfirm);
    }
    // The exception always names dialog_confirm, since that is the only id checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
