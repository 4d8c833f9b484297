/*
 * Wraps the activity_mas_scan_login layout, whose root is a LinearLayout, and exposes a confirm
 * button, a cancel button and the root as container. bind finds both buttons by id and throws with
 * the resource name of the first missing one. After that it casts the root, so container and
 * getRoot are the same object.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ActivityMasScanLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnMasScanLogin;

  @NonNull
  public final Button btnMasScanLoginCancel;

  @NonNull
  public final LinearLayout container;

  private ActivityMasScanLoginBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnMasScanLogin, @NonNull Button btnMasScanLoginCancel,
      @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.btnMasScanLogin = btnMasScanLogin;
    this.btnMasScanLoginCancel = btnMasScanLoginCancel;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMasScanLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container-derived layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMasScanLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes parent serve only as the source of layout params; the addView call below
    // attaches the root when attachToParent is true, and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_mas_scan_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMasScanLoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The confirm button is checked first, so if both buttons are missing the exception names
      // btn_mas_scan_login.
      id = R.id.btn_mas_scan_login;
      Button btnMasScanLogin = rootView.findViewById(id);
      if (btnMasScanLogin == null) {
        break missingId;
      }

      id = R.id.btn_mas_scan_login_cancel;
      Button btnMasScanLoginCancel = rootView.findViewById(id);
      if (btnMasScanLoginCancel == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, so no id check is needed. A root that is not a
      // LinearLayout throws ClassCastException here, after both buttons were found.
      LinearLayout container = (LinearLayout) rootView;

      return new ActivityMasScanLoginBinding((LinearLayout) rootView, btnMasScanLogin,
          btnMasScanLoginCancel, container);
    }
    // id still holds the last lookup attempted, so the message names the button that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
