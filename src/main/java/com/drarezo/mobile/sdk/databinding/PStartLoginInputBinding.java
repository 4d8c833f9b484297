/*
 * Binds the login form under a LinearLayout root: username and password text fields, a clear
 * button for each, a show-password button, two underline views and a McButton. inflate creates the
 * tree and optionally attaches it, and bind checks each required child in a fixed order before
 * building the binding in one step. loginInputLayout is not a separate child but the root itself,
 * so changes made through it affect the whole form's container.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.McButton;

public final class PStartLoginInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final McButton login;

  /**
   * Same object as rootView, set by casting the root in bind.
   */
  @NonNull
  public final LinearLayout loginInputLayout;

  @NonNull
  public final TextInputEditText loginPasswordEt;

  @NonNull
  public final ImageButton loginPwdClear;

  @NonNull
  public final ImageButton loginPwdShow;

  @NonNull
  public final ImageButton loginUserClear;

  @NonNull
  public final TextInputEditText loginUsernameEt;

  /**
   * Typed as plain View, so only general View operations are available on it without a cast.
   */
  @NonNull
  public final View passwordUnderline;

  @NonNull
  public final View usernameUnderline;

  private PStartLoginInputBinding(@NonNull LinearLayout rootView, @NonNull McButton login,
      @NonNull LinearLayout loginInputLayout, @NonNull TextInputEditText loginPasswordEt,
      @NonNull ImageButton loginPwdClear, @NonNull ImageButton loginPwdShow,
      @NonNull ImageButton loginUserClear, @NonNull TextInputEditText loginUsernameEt,
      @NonNull View passwordUnderline, @NonNull View usernameUnderline) {
    this.rootView = rootView;
    this.login = login;
    this.loginInputLayout = loginInputLayout;
    this.loginPasswordEt = loginPasswordEt;
    this.loginPwdClear = loginPwdClear;
    this.loginPwdShow = loginPwdShow;
    this.loginUserClear = loginUserClear;
    this.loginUsernameEt = loginUsernameEt;
    this.passwordUnderline = passwordUnderline;
    this.usernameUnderline = usernameUnderline;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PStartLoginInputBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is detached; the caller adds getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PStartLoginInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes layout params. Adding is done separately, so bind always
    // gets the inflated root.
    View root = inflater.inflate(R.layout.p_start_login_input, parent, false);
    // Requires a non-null parent when true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PStartLoginInputBinding bind(@NonNull View rootView) {
    int id;
    // Order of checks: login, then the root cast, then login_password_et, login_pwd_clear,
    // login_pwd_show, login_user_clear, login_username_et, password_underline, username_underline.
    missingId: {
      id = R.id.login;
      McButton login = rootView.findViewById(id);
      if (login == null) {
        break missingId;
      }

      // This cast runs only after login was found. If the root is not a LinearLayout it throws
      // ClassCastException rather than the missing-ID exception. id is not changed here because
      // nothing is looked up.
      LinearLayout loginInputLayout = (LinearLayout) rootView;

      id = R.id.login_password_et;
      TextInputEditText loginPasswordEt = rootView.findViewById(id);
      if (loginPasswordEt == null) {
        break missingId;
      }

      id = R.id.login_pwd_clear;
      ImageButton loginPwdClear = rootView.findViewById(id);
      if (loginPwdClear == null) {
        break missingId;
      }

      id = R.id.login_pwd_show;
      ImageButton loginPwdShow = rootView.findViewById(id);
      if (loginPwdShow == null) {
        break missingId;
      }

      id = R.id.login_user_clear;
      ImageButton loginUserClear = rootView.findViewById(id);
      if (loginUserClear == null) {
        break missingId;
      }

      id = R.id.login_username_et;
      TextInputEditText loginUsernameEt = rootView.findViewById(id);
      if (loginUsernameEt == null) {
        break missingId;
      }

      id = R.id.password_underline;
      // The result is stored as a plain View, so a view of any type with this ID passes the check.
      View passwordUnderline = rootView.findViewById(id);
      if (passwordUnderline == null) {
        break missingId;
      }

      id = R.id.username_underline;
      View usernameUnderline = rootView.findViewById(id);
      if (usernameUnderline == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as loginInputLayout.
      return new PStartLoginInputBinding((LinearLayout) rootView, login, loginInputLayout,
          loginPasswordEt, loginPwdClear, loginPwdShow, loginUserClear, loginUsernameEt,
          passwordUnderline, usernameUnderline);
    }
    // Example: with login present but login_pwd_show absent, id equals R.id.login_pwd_show here
    // and the message names it; the three later lookups never ran.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
