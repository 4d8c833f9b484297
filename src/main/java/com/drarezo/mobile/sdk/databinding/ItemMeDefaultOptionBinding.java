/*
 * Binds the item_me_default_option resource, a RelativeLayout root holding two text views. bind
 * resolves mc_contract and option_label, then exposes the root a second time as optionLayout.
 * optionLayout and getRoot() are therefore always the same object. A missing child ends in a
 * NullPointerException naming the first absent ID.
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

public final class ItemMeDefaultOptionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView mcContract;

  @NonNull
  public final TextView optionLabel;

  /**
   * This is the same instance as rootView, so listeners or visibility set here affect the whole
   * item.
   */
  @NonNull
  public final RelativeLayout optionLayout;

  private ItemMeDefaultOptionBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView mcContract, @NonNull TextView optionLabel,
      @NonNull RelativeLayout optionLayout) {
    this.rootView = rootView;
    this.mcContract = mcContract;
    this.optionLabel = optionLabel;
    this.optionLayout = optionLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMeDefaultOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMeDefaultOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    View root = inflater.inflate(R.layout.item_me_default_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMeDefaultOptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mc_contract;
      TextView mcContract = rootView.findViewById(id);
      if (mcContract == null) {
        break missingId;
      }

      id = R.id.option_label;
      TextView optionLabel = rootView.findViewById(id);
      if (optionLabel == null) {
        break missingId;
      }

      // No lookup or null check is needed, since this is rootView itself. The cast throws
      // ClassCastException for any other root type.
      RelativeLayout optionLayout = (RelativeLayout) rootView;

      return new ItemMeDefaultOptionBinding((RelativeLayout) rootView, mcContract, optionLabel,
          optionLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
