/*
 * Binds the lock settings layout to typed fields: a LinearLayout, four SettingOptionView rows and
 * a TextView. Both inflate methods end in bind, which looks up each child by id in a fixed order
 * and either builds the binding or throws, naming the first id it could not find.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.SettingOptionView;

public final class ActivitySettingLockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llSettingFace;

  @NonNull
  public final SettingOptionView settingFace;

  @NonNull
  public final SettingOptionView settingFingerprint;

  @NonNull
  public final SettingOptionView settingLock;

  @NonNull
  public final SettingOptionView settingLockReset;

  @NonNull
  public final TextView tvProtocol;

  /**
   * Private, so every instance comes from bind after all six lookups have returned non-null views.
   */
  private ActivitySettingLockBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llSettingFace, @NonNull SettingOptionView settingFace,
      @NonNull SettingOptionView settingFingerprint, @NonNull SettingOptionView settingLock,
      @NonNull SettingOptionView settingLockReset, @NonNull TextView tvProtocol) {
    this.rootView = rootView;
    this.llSettingFace = llSettingFace;
    this.settingFace = settingFace;
    this.settingFingerprint = settingFingerprint;
    this.settingLock = settingLock;
    this.settingLockReset = settingLockReset;
    this.tvProtocol = tvProtocol;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingLockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes the call return the layout's own root, not the parent,
    // which is what bind needs; a non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.activity_setting_lock, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; with null this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingLockBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still in "id".
    int id;
    // Lookups run from ll_setting_face down to tv_protocol, and only the first missing id in that
    // order is reported.
    missingId: {
      id = R.id.ll_setting_face;
      LinearLayout llSettingFace = rootView.findViewById(id);
      if (llSettingFace == null) {
        break missingId;
      }

      id = R.id.setting_face;
      SettingOptionView settingFace = rootView.findViewById(id);
      if (settingFace == null) {
        break missingId;
      }

      id = R.id.setting_fingerprint;
      SettingOptionView settingFingerprint = rootView.findViewById(id);
      if (settingFingerprint == null) {
        break missingId;
      }

      id = R.id.setting_lock;
      SettingOptionView settingLock = rootView.findViewById(id);
      if (settingLock == null) {
        break missingId;
      }

      id = R.id.setting_lock_reset;
      SettingOptionView settingLockReset = rootView.findViewById(id);
      if (settingLockReset == null) {
        break missingId;
      }

      id = R.id.tv_protocol;
      TextView tvProtocol = rootView.findViewById(id);
      if (tvProtocol == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a layout whose root is not a LinearLayout fails
      // here with ClassCastException even though every child was found.
      return new ActivitySettingLockBinding((LinearLayout) rootView, llSettingFace, settingFace,
          settingFingerprint, settingLock, settingLockReset, tvProtocol);
    }
    // Example: if only tv_protocol is absent, the five earlier checks pass, id holds
    // R.id.tv_protocol, and the message ends with its resource name in package:id/tv_protocol
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
