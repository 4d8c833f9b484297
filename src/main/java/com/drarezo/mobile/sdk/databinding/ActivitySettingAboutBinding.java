package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.SettingOptionView;

public final class ActivitySettingAboutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView copyRight;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final SettingOptionView introduce;

  @NonNull
  public final TextView name;

  @NonNull
  public final SettingOptionView update;

  @NonNull
  public final TextView version;

  private ActivitySettingAboutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout container, @NonNull TextView copyRight, @NonNull ImageView icon,
      @NonNull SettingOptionView introduce, @NonNull TextView name,
      @NonNull SettingOptionView update, @NonNull TextView version) {
    this.rootView = rootView;
    this.container = container;
    this.copyRight = copyRight;
    this.icon = icon;
    this.introduce = introduce;
    this.name = name;
    this.update = update;
    this.version = version;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no parent layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so inflation only borrows the parent's layout params. Adding is
    // done by the branch below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_setting_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingAboutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.container;
      LinearLayout container = (LinearLayout) rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.copy_right;
      TextView copyRight = (TextView) rootView.findViewById(id);
      if (copyRight == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = (ImageView) rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.introduce;
      // The cast assumes the view under this id is a SettingOptionView; a view of another class
      // throws ClassCastException, not the missing-id error.
      SettingOptionView introduce = (SettingOptionView) rootView.findViewById(id);
      if (introduce == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = (TextView) rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.update;
      SettingOptionView update = (SettingOptionView) rootView.findViewById(id);
      if (update == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = (TextView) rootView.findViewById(id);
      if (version == null) {
        break missingId;
      }

      // The root cast happens after every lookup, so a missing child is reported even when the
      // root type is also wrong.
      return new ActivitySettingAboutBinding((ConstraintLayout) rootView, container, copyRight,
          icon, introduce, name, update, version);
    }
    // If icon is present but introduce is absent, id holds R.id.introduce here and the message
    // ends with id/introduce.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
