/*
 * Binds the bottom strip of a login layout under a RelativeLayout root: two image views, a
 * language row with its text, a version text and a text with the ID poc_setting. inflate produces
 * the tree and optionally attaches it to a parent, and bind then looks up the six children in
 * order. Nothing is looked up lazily, so once a binding exists every field refers to a view in
 * that one tree.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class PStartLoginBottomBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * imageView2 and imageView3 keep their layout IDs as names; the code here shows nothing more
   * about them.
   */
  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final LinearLayout layoutLanguage;

  @NonNull
  public final TextView loginLanguage;

  @NonNull
  public final TextView loginVersion;

  @NonNull
  public final TextView pocSetting;

  private PStartLoginBottomBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageView2,
      @NonNull ImageView imageView3, @NonNull LinearLayout layoutLanguage,
      @NonNull TextView loginLanguage, @NonNull TextView loginVersion,
      @NonNull TextView pocSetting) {
    this.rootView = rootView;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.layoutLanguage = layoutLanguage;
    this.loginLanguage = loginLanguage;
    this.loginVersion = loginVersion;
    this.pocSetting = pocSetting;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PStartLoginBottomBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without layout params from a parent; the caller must add it to
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PStartLoginBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params. attachToRoot stays false, so the same View is
    // returned and bound.
    View root = inflater.inflate(R.layout.p_start_login_bottom, parent, false);
    // Throws NullPointerException from addView if parent is null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PStartLoginBottomBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is imageView2, imageView3, layout_language, login_language, login_version,
    // poc_setting. If both imageView3 and login_version were missing, only imageView3 would be
    // reported, because the block exits at the first miss.
    missingId: {
      id = R.id.imageView2;
      ImageView imageView2 = rootView.findViewById(id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = rootView.findViewById(id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.layout_language;
      LinearLayout layoutLanguage = rootView.findViewById(id);
      if (layoutLanguage == null) {
        break missingId;
      }

      id = R.id.login_language;
      TextView loginLanguage = rootView.findViewById(id);
      if (loginLanguage == null) {
        break missingId;
      }

      id = R.id.login_version;
      TextView loginVersion = rootView.findViewById(id);
      if (loginVersion == null) {
        break missingId;
      }

      id = R.id.poc_setting;
      TextView pocSetting = rootView.findViewById(id);
      if (pocSetting == null) {
        break missingId;
      }

      // The root is cast only here, so a wrong root type shows up as ClassCastException only after
      // all children are found.
      return new PStartLoginBottomBinding((RelativeLayout) rootView, imageView2, imageView3,
          layoutLanguage, loginLanguage, loginVersion, pocSetting);
    }
    // Turns the numeric ID in id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
