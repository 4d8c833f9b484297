/*
 * Binds the contact card account text item, a ConstraintLayout root with an AppCompat icon, a key
 * and a value TextView, and a LinearLayoutCompat head row, to typed fields. The inflate overloads
 * build the tree and end in bind, which resolves the four children in a fixed order. All must
 * exist for a binding to be returned; the first absent one stops the process with an exception
 * naming it.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ItemVcardAccountTxtBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final TextView key;

  @NonNull
  public final LinearLayoutCompat llItemHead;

  @NonNull
  public final TextView value;

  private ItemVcardAccountTxtBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView icon, @NonNull TextView key,
      @NonNull LinearLayoutCompat llItemHead, @NonNull TextView value) {
    this.rootView = rootView;
    this.icon = icon;
    this.key = key;
    this.llItemHead = llItemHead;
    this.value = value;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVcardAccountTxtBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVcardAccountTxtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params; adding to parent happens below and requires
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_vcard_account_txt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVcardAccountTxtBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go icon, key, ll_item_head, value, and each break leaves id at the failing one: if
    // only ll_item_head is missing, icon and key are found and the message names ll_item_head
    // while value is never tried.
    missingId: {
      id = R.id.icon;
      // findViewById casts to the declared type, so a view with this id that is not an
      // AppCompatImageView throws ClassCastException instead of breaking.
      AppCompatImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.key;
      TextView key = rootView.findViewById(id);
      if (key == null) {
        break missingId;
      }

      id = R.id.ll_item_head;
      LinearLayoutCompat llItemHead = rootView.findViewById(id);
      if (llItemHead == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = rootView.findViewById(id);
      if (value == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root or the cast throws.
      return new ItemVcardAccountTxtBinding((ConstraintLayout) rootView, icon, key, llItemHead,
          value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
