/*
 * Binds a settings layout with text fields named for a host, a message port and a file port, plus
 * a McButton, all under a LinearLayout root. inflate builds the tree and optionally adds it to a
 * parent. bind then looks up the four children in a fixed order and hands them to the private
 * constructor. A missing child aborts with a NullPointerException naming it, so a binding never
 * holds a null field.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.McButton;

public final class PStartActivityPocSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText loginFilePort;

  @NonNull
  public final TextInputEditText loginHostEt;

  @NonNull
  public final TextInputEditText loginMsgPort;

  @NonNull
  public final McButton setting;

  private PStartActivityPocSettingBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText loginFilePort, @NonNull TextInputEditText loginHostEt,
      @NonNull TextInputEditText loginMsgPort, @NonNull McButton setting) {
    this.rootView = rootView;
    this.loginFilePort = loginFilePort;
    this.loginHostEt = loginHostEt;
    this.loginMsgPort = loginMsgPort;
    this.setting = setting;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PStartActivityPocSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PStartActivityPocSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. Attaching happens separately below, so the inflated root
    // can be returned and bound either way.
    View root = inflater.inflate(R.layout.p_start_activity_poc_setting, parent, false);
    // Requires a non-null parent when true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PStartActivityPocSettingBinding bind(@NonNull View rootView) {
    int id;
    // Children are checked in this order: login_file_port, login_host_et, login_msg_port, setting.
    // The first one not found is the one reported.
    missingId: {
      id = R.id.login_file_port;
      TextInputEditText loginFilePort = rootView.findViewById(id);
      if (loginFilePort == null) {
        break missingId;
      }

      id = R.id.login_host_et;
      TextInputEditText loginHostEt = rootView.findViewById(id);
      if (loginHostEt == null) {
        break missingId;
      }

      id = R.id.login_msg_port;
      TextInputEditText loginMsgPort = rootView.findViewById(id);
      if (loginMsgPort == null) {
        break missingId;
      }

      id = R.id.setting;
      McButton setting = rootView.findViewById(id);
      if (setting == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout. Any other root type throws
      // ClassCastException here, after all children were found.
      return new PStartActivityPocSettingBinding((LinearLayout) rootView, loginFilePort,
          loginHostEt, loginMsgPort, setting);
    }
    // id still holds the failing lookup, so the message names that view's resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
