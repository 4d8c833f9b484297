/*
 * Binds the contact card phone item, a ConstraintLayout root with save and visibility buttons, a
 * divider, an icon, key and value texts and a LinearLayoutCompat head row, to typed fields. The
 * inflate overloads build the tree and hand it to bind, which resolves all seven children in a
 * fixed order. A binding is returned only when every child exists; the first absent one is
 * reported by resource name.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ItemVcardPhoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnSave;

  @NonNull
  public final ImageView btnVisible;

  /**
   * Typed as plain View, so any widget carrying the divider id satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView key;

  @NonNull
  public final LinearLayoutCompat llItemHead;

  @NonNull
  public final TextView value;

  private ItemVcardPhoneBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnSave,
      @NonNull ImageView btnVisible, @NonNull View divider, @NonNull ImageView icon,
      @NonNull TextView key, @NonNull LinearLayoutCompat llItemHead, @NonNull TextView value) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.btnVisible = btnVisible;
    this.divider = divider;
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
  public static ItemVcardPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVcardPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; when attachToParent is true the root is added below and parent
    // must not be null.
    View root = inflater.inflate(R.layout.item_vcard_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVcardPhoneBinding bind(@NonNull View rootView) {
    int id;
    // The order btn_save, btn_visible, divider, icon, key, ll_item_head, value decides which id is
    // reported; with both icon and value absent, the message names icon, since value is never
    // reached.
    missingId: {
      id = R.id.btn_save;
      // The generic findViewById casts to ImageView on assignment, so a view of another type under
      // this id throws ClassCastException rather than taking the missing-id path.
      ImageView btnSave = rootView.findViewById(id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btn_visible;
      ImageView btnVisible = rootView.findViewById(id);
      if (btnVisible == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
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

      // The root is cast to ConstraintLayout; any other root type throws here after all lookups
      // succeeded.
      return new ItemVcardPhoneBinding((ConstraintLayout) rootView, btnSave, btnVisible, divider,
          icon, key, llItemHead, value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
