/*
 * Holds typed references to the mute alerts layout: a ConstraintLayout root with an image, a
 * SettingOptionView and a text view. inflate creates the tree and delegates to bind, which
 * requires all three children and throws a NullPointerException naming the first one not found.
 * Instances come only from bind, so every field is non-null and fixed.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.SettingOptionView;

public final class PSessionActivityMuteAlertsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView alertIcon;

  @NonNull
  public final SettingOptionView optionMuteAlerts;

  @NonNull
  public final AppCompatTextView pcLogin;

  private PSessionActivityMuteAlertsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView alertIcon, @NonNull SettingOptionView optionMuteAlerts,
      @NonNull AppCompatTextView pcLogin) {
    this.rootView = rootView;
    this.alertIcon = alertIcon;
    this.optionMuteAlerts = optionMuteAlerts;
    this.pcLogin = pcLogin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PSessionActivityMuteAlertsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the caller is responsible for placing getRoot in a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSessionActivityMuteAlertsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the root comes back; a null parent combined with
    // attachToParent true throws in addView.
    View root = inflater.inflate(R.layout.p_session_activity_mute_alerts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSessionActivityMuteAlertsBinding bind(@NonNull View rootView) {
    int id;
    // The checks run in the order alert_icon, option_mute_alerts, pc_login and exit on the first
    // null, so only the first gap is reported even if several are absent.
    missingId: {
      id = R.id.alert_icon;
      AppCompatImageView alertIcon = rootView.findViewById(id);
      if (alertIcon == null) {
        break missingId;
      }

      id = R.id.option_mute_alerts;
      SettingOptionView optionMuteAlerts = rootView.findViewById(id);
      if (optionMuteAlerts == null) {
        break missingId;
      }

      id = R.id.pc_login;
      AppCompatTextView pcLogin = rootView.findViewById(id);
      if (pcLogin == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after all three
      // lookups succeed.
      return new PSessionActivityMuteAlertsBinding((ConstraintLayout) rootView, alertIcon,
          optionMuteAlerts, pcLogin);
    }
    // id still holds the last ID tried, which is the missing one, so its resource name identifies
    // the gap.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
