/*
 * Wraps the activity_login_select layout, whose root is a ScrollView, and exposes a logo image and
 * six text views as typed final fields. inflate builds the tree and hands it to bind. bind finds
 * each view by id in declaration order and throws with the resource name of the first one that is
 * missing. svLoginSelect is not looked up; it is the root itself.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ActivityLoginSelectBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ScrollView svLoginSelect;

  @NonNull
  public final TextView tvFaceLogin;

  @NonNull
  public final TextView tvLanguage;

  @NonNull
  public final TextView tvOtherLogin;

  @NonNull
  public final TextView tvPwdLogin;

  @NonNull
  public final TextView tvUsername;

  @NonNull
  public final TextView tvVersion;

  private ActivityLoginSelectBinding(@NonNull ScrollView rootView, @NonNull ImageView ivLogo,
      @NonNull ScrollView svLoginSelect, @NonNull TextView tvFaceLogin,
      @NonNull TextView tvLanguage, @NonNull TextView tvOtherLogin, @NonNull TextView tvPwdLogin,
      @NonNull TextView tvUsername, @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.ivLogo = ivLogo;
    this.svLoginSelect = svLoginSelect;
    this.tvFaceLogin = tvFaceLogin;
    this.tvLanguage = tvLanguage;
    this.tvOtherLogin = tvOtherLogin;
    this.tvPwdLogin = tvPwdLogin;
    this.tvUsername = tvUsername;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no container-derived layout params and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means parent only supplies layout params; the addView call below attaches the
    // root when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_login_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginSelectBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching, so a break carries the failing id to the
    // exception code after the block.
    missingId: {
      id = R.id.iv_logo;
      ImageView ivLogo = rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }

      // Cast from the root rather than looked up, so it needs no id check and is the same object
      // that getRoot returns. A root of any other type throws ClassCastException here, after only
      // iv_logo has been checked.
      ScrollView svLoginSelect = (ScrollView) rootView;

      // Lookups run in the order the fields are declared. If both tv_faceLogin and tv_language are
      // missing, only tv_faceLogin is reported.
      id = R.id.tv_faceLogin;
      TextView tvFaceLogin = rootView.findViewById(id);
      if (tvFaceLogin == null) {
        break missingId;
      }

      id = R.id.tv_language;
      TextView tvLanguage = rootView.findViewById(id);
      if (tvLanguage == null) {
        break missingId;
      }

      id = R.id.tv_other_login;
      TextView tvOtherLogin = rootView.findViewById(id);
      if (tvOtherLogin == null) {
        break missingId;
      }

      id = R.id.tv_pwdLogin;
      TextView tvPwdLogin = rootView.findViewById(id);
      if (tvPwdLogin == null) {
        break missingId;
      }

      id = R.id.tv_username;
      TextView tvUsername = rootView.findViewById(id);
      if (tvUsername == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = rootView.findViewById(id);
      if (tvVersion == null) {
        break missingId;
      }

      // Reached only when all six id lookups found a view, so every constructor argument is
      // non-null.
      return new ActivityLoginSelectBinding((ScrollView) rootView, ivLogo, svLoginSelect,
          tvFaceLogin, tvLanguage, tvOtherLogin, tvPwdLogin, tvUsername, tvVersion);
    }
    // Turns the failing numeric id into its package:id/entry resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
