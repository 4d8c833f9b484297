/*
 * Binds the contact card text item, a ConstraintLayout root with a divider, icon and arrow images,
 * key and value texts and a LinearLayoutCompat head row, to typed fields. The inflate overloads
 * create the tree and end in bind, which resolves the six children in a fixed order. Only a
 * complete set yields a binding; otherwise the first absent child's resource name goes into the
 * exception.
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

public final class ItemVcardTxtBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as View, so the lookup accepts any widget type with the divider id.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final TextView key;

  @NonNull
  public final LinearLayoutCompat llItemHead;

  @NonNull
  public final TextView value;

  private ItemVcardTxtBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull ImageView icon, @NonNull ImageView ivArrow, @NonNull TextView key,
      @NonNull LinearLayoutCompat llItemHead, @NonNull TextView value) {
    this.rootView = rootView;
    this.divider = divider;
    this.icon = icon;
    this.ivArrow = ivArrow;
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
  public static ItemVcardTxtBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVcardTxtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is separate from inflation; attachToParent true needs a non-null parent for
    // addView below.
    View root = inflater.inflate(R.layout.item_vcard_txt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVcardTxtBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run divider, icon, iv_arrow, key, ll_item_head, value; if iv_arrow is the only one
    // absent, the first two succeed and the message names iv_arrow.
    missingId: {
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

      id = R.id.iv_arrow;
      ImageView ivArrow = rootView.findViewById(id);
      if (ivArrow == null) {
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

      // A root of any type other than ConstraintLayout throws ClassCastException at this cast.
      return new ItemVcardTxtBinding((ConstraintLayout) rootView, divider, icon, ivArrow, key,
          llItemHead, value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
