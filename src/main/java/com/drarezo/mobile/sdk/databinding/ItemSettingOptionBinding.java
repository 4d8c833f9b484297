/*
 * Binds the setting option item layout, a RelativeLayout root holding an arrow ImageView and two
 * TextViews, to typed fields. The inflate overloads create the tree and end in bind; bind checks
 * the three children in order and builds the binding only when all are present. The root is also
 * exposed as settingGesturePsw, so that field and getRoot return one and the same object.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

/**
 * A view binding class for the layout R.layout.item_setting_option.
 */
public final class ItemSettingOptionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView optionArrow;

  @NonNull
  public final TextView optionLabel;

  @NonNull
  public final TextView optionStatus;

  /**
   * Not looked up by id: bind assigns the root itself here, so it never causes a missing-view
   * error.
   */
  @NonNull
  public final RelativeLayout settingGesturePsw;

  private ItemSettingOptionBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView optionArrow, @NonNull TextView optionLabel,
      @NonNull TextView optionStatus, @NonNull RelativeLayout settingGesturePsw) {
    this.rootView = rootView;
    this.optionArrow = optionArrow;
    this.optionLabel = optionLabel;
    this.optionStatus = optionStatus;
    this.settingGesturePsw = settingGesturePsw;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, because addView below is called on it
    // directly.
    View root = inflater.inflate(R.layout.item_setting_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingOptionBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the last lookup: if option_arrow and option_label exist but option_status does
    // not, the message names option_status.
    missingId: {
      id = R.id.option_arrow;
      ImageView optionArrow = rootView.findViewById(id);
      if (optionArrow == null) {
        break missingId;
      }

      id = R.id.option_label;
      TextView optionLabel = rootView.findViewById(id);
      if (optionLabel == null) {
        break missingId;
      }

      id = R.id.option_status;
      TextView optionStatus = rootView.findViewById(id);
      if (optionStatus == null) {
        break missingId;
      }

      // Reusing the root needs no id check; a non-RelativeLayout root throws ClassCastException at
      // this cast.
      RelativeLayout settingGesturePsw = (RelativeLayout) rootView;

      return new ItemSettingOptionBinding((RelativeLayout) rootView, optionArrow, optionLabel,
          optionStatus, settingGesturePsw);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
