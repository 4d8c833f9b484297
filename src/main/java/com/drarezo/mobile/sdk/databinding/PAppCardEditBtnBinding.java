/*
 * Binds the p_app_card_edit_btn layout, giving access to the cardBtnLinear LinearLayout inside a
 * RelativeLayout root. Creation goes through bind, which finds cardBtnLinear once and throws if it
 * is absent.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class PAppCardEditBtnBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout cardBtnLinear;

  private PAppCardEditBtnBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout cardBtnLinear) {
    this.rootView = rootView;
    this.cardBtnLinear = cardBtnLinear;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PAppCardEditBtnBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is detached and has no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PAppCardEditBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gets its layout params without adding the root. addView
    // below adds it once and needs a non-null parent.
    View root = inflater.inflate(R.layout.p_app_card_edit_btn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PAppCardEditBtnBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // With only one required view, reaching the code after this block always means card_btn_linear
    // was missing.
    missingId: {
      id = R.id.card_btn_linear;
      LinearLayout cardBtnLinear = rootView.findViewById(id);
      if (cardBtnLinear == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root is a RelativeLayout.
      return new PAppCardEditBtnBinding((RelativeLayout) rootView, cardBtnLinear);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
