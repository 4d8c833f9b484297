/*
 * Wraps the views of the dark-mode settings layout so callers reach its two check images, the
 * layout_common and layout_dark rows, the layout_not_sys container and the option switch as typed
 * fields instead of repeated lookups. Either inflate overload inflates the layout and hands the
 * root to bind. bind finds every required child by id and only then calls the private constructor,
 * so an instance never holds a null view. Callers who already have the inflated tree call bind
 * directly.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class PMeActivitySetDarkModeBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot; bind casts the view it is given to LinearLayout, so a
   * root of any other type fails with ClassCastException before the constructor runs.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCheckCommon;

  @NonNull
  public final ImageView ivCheckDark;

  @NonNull
  public final RelativeLayout layoutCommon;

  @NonNull
  public final RelativeLayout layoutDark;

  @NonNull
  public final LinearLayout layoutNotSys;

  @NonNull
  public final SwitchCompat settingOptionSwitch;

  private PMeActivitySetDarkModeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivCheckCommon, @NonNull ImageView ivCheckDark,
      @NonNull RelativeLayout layoutCommon, @NonNull RelativeLayout layoutDark,
      @NonNull LinearLayout layoutNotSys, @NonNull SwitchCompat settingOptionSwitch) {
    this.rootView = rootView;
    this.ivCheckCommon = ivCheckCommon;
    this.ivCheckDark = ivCheckDark;
    this.layoutCommon = layoutCommon;
    this.layoutDark = layoutDark;
    this.layoutNotSys = layoutNotSys;
    this.settingOptionSwitch = settingOptionSwitch;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PMeActivitySetDarkModeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root gets no layout params from a parent and
    // stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PMeActivitySetDarkModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, even when attaching, then adds the root itself. The
    // parent is still passed so the root's layout params are resolved against it. With
    // attachToParent true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.p_me_activity_set_dark_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PMeActivitySetDarkModeBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing id is reported.
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the view that was not
    // found; the return inside the block is the only exit that skips the throw.
    missingId: {
      id = R.id.iv_check_common;
      ImageView ivCheckCommon = rootView.findViewById(id);
      if (ivCheckCommon == null) {
        break missingId;
      }

      id = R.id.iv_check_dark;
      ImageView ivCheckDark = rootView.findViewById(id);
      if (ivCheckDark == null) {
        break missingId;
      }

      id = R.id.layout_common;
      RelativeLayout layoutCommon = rootView.findViewById(id);
      if (layoutCommon == null) {
        break missingId;
      }

      id = R.id.layout_dark;
      RelativeLayout layoutDark = rootView.findViewById(id);
      if (layoutDark == null) {
        break missingId;
      }

      id = R.id.layout_not_sys;
      LinearLayout layoutNotSys = rootView.findViewById(id);
      if (layoutNotSys == null) {
        break missingId;
      }

      id = R.id.setting_option_switch;
      SwitchCompat settingOptionSwitch = rootView.findViewById(id);
      if (settingOptionSwitch == null) {
        break missingId;
      }

      return new PMeActivitySetDarkModeBinding((LinearLayout) rootView, ivCheckCommon, ivCheckDark,
          layoutCommon, layoutDark, layoutNotSys, settingOptionSwitch);
    }
    // getResourceName turns the int id into its package:type/entry name. For example, if
    // layout_dark is missing after both check images and layout_common were found, the message
    // ends with the id/layout_dark name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
