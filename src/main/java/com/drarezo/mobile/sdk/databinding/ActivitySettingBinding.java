/*
 * Binds the activity_setting layout, a ScrollView root holding twelve SettingOptionView rows and
 * an McButton named logout. inflate builds the view tree from the layout and calls bind. bind
 * searches for each view by id, in alphabetical order of the field names, and stops at the first
 * one absent. The returned holder keeps every view as a non-null public final field, and getRoot
 * returns the ScrollView.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.McButton;
import com.drarezo.widget.SettingOptionView;

public final class ActivitySettingBinding implements ViewBinding {
  /**
   * The ScrollView passed to bind; getRoot returns it unchanged, and it is never reassigned.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final SettingOptionView about;

  @NonNull
  public final SettingOptionView account;

  @NonNull
  public final SettingOptionView callReminder;

  @NonNull
  public final SettingOptionView clearAllMessage;

  @NonNull
  public final SettingOptionView clearCache;

  @NonNull
  public final SettingOptionView dark;

  @NonNull
  public final SettingOptionView fontScale;

  @NonNull
  public final SettingOptionView language;

  @NonNull
  public final McButton logout;

  @NonNull
  public final SettingOptionView mailConfig;

  @NonNull
  public final SettingOptionView navFeedback;

  @NonNull
  public final SettingOptionView newMessage;

  @NonNull
  public final SettingOptionView screenShot;

  private ActivitySettingBinding(@NonNull ScrollView rootView, @NonNull SettingOptionView about,
      @NonNull SettingOptionView account, @NonNull SettingOptionView callReminder,
      @NonNull SettingOptionView clearAllMessage, @NonNull SettingOptionView clearCache,
      @NonNull SettingOptionView dark, @NonNull SettingOptionView fontScale,
      @NonNull SettingOptionView language, @NonNull McButton logout,
      @NonNull SettingOptionView mailConfig, @NonNull SettingOptionView navFeedback,
      @NonNull SettingOptionView newMessage, @NonNull SettingOptionView screenShot) {
    this.rootView = rootView;
    this.about = about;
    this.account = account;
    this.callReminder = callReminder;
    this.clearAllMessage = clearAllMessage;
    this.clearCache = clearCache;
    this.dark = dark;
    this.fontScale = fontScale;
    this.language = language;
    this.logout = logout;
    this.mailConfig = mailConfig;
    this.navFeedback = navFeedback;
    this.newMessage = newMessage;
    this.screenShot = screenShot;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attachToParent false, so the root is neither given parent layout
    // params nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent, if given, only supplies layout params. The following branch
    // adds the root and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    int id;
    // Thirteen lookups share one exit. id is overwritten before each search, so when a break jumps
    // past the constructor call, id still names the failed view. For example, if all rows through
    // language exist but logout does not, the message names logout.
    missingId: {
      id = R.id.about;
      SettingOptionView about = (SettingOptionView) rootView.findViewById(id);
      if (about == null) {
        break missingId;
      }

      id = R.id.account;
      SettingOptionView account = (SettingOptionView) rootView.findViewById(id);
      if (account == null) {
        break missingId;
      }

      id = R.id.call_reminder;
      SettingOptionView callReminder = (SettingOptionView) rootView.findViewById(id);
      if (callReminder == null) {
        break missingId;
      }

      id = R.id.clear_all_message;
      SettingOptionView clearAllMessage = (SettingOptionView) rootView.findViewById(id);
      if (clearAllMessage == null) {
        break missingId;
      }

      id = R.id.clear_cache;
      SettingOptionView clearCache = (SettingOptionView) rootView.findViewById(id);
      if (clearCache == null) {
        break missingId;
      }

      id = R.id.dark;
      SettingOptionView dark = (SettingOptionView) rootView.findViewById(id);
      if (dark == null) {
        break missingId;
      }

      id = R.id.font_scale;
      SettingOptionView fontScale = (SettingOptionView) rootView.findViewById(id);
      if (fontScale == null) {
        break missingId;
      }

      id = R.id.language;
      SettingOptionView language = (SettingOptionView) rootView.findViewById(id);
      if (language == null) {
        break missingId;
      }

      id = R.id.logout;
      // This is the only child that is not a SettingOptionView; the cast requires the view under
      // logout to be an McButton or a subclass, else a ClassCastException is thrown.
      McButton logout = (McButton) rootView.findViewById(id);
      if (logout == null) {
        break missingId;
      }

      id = R.id.mail_config;
      SettingOptionView mailConfig = (SettingOptionView) rootView.findViewById(id);
      if (mailConfig == null) {
        break missingId;
      }

      id = R.id.nav_feedback;
      SettingOptionView navFeedback = (SettingOptionView) rootView.findViewById(id);
      if (navFeedback == null) {
        break missingId;
      }

      id = R.id.new_message;
      SettingOptionView newMessage = (SettingOptionView) rootView.findViewById(id);
      if (newMessage == null) {
        break missingId;
      }

      // Unlike the other ids here this one is camelCase, so R.id.screenShot must match the
      // layout's spelling exactly.
      id = R.id.screenShot;
      SettingOptionView screenShot = (SettingOptionView) rootView.findViewById(id);
      if (screenShot == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned non-null; the root is cast to ScrollView
      // here, after every child was found.
      return new ActivitySettingBinding((ScrollView) rootView, about, account, callReminder,
          clearAllMessage, clearCache, dark, fontScale, language, logout, mailConfig, navFeedback,
          newMessage, screenShot);
    }
    // getResourceName turns the int id into its full resource name, and the NullPointerException
    // carries that text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
