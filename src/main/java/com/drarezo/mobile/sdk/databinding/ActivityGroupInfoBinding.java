/*
 * Binds the activity_group_info layout, whose LinearLayout root holds six children: a bulletin
 * text and its title, an icon, an ID text, a name title, and a SettingOptionTextView for the name.
 * inflate always ends in bind. bind resolves the six children by ID in the order shown. It calls
 * the private constructor only when all are found, so no field of an instance is ever null.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.session.widget.SettingOptionTextView;

public final class ActivityGroupInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView groupInfoBulletin;

  @NonNull
  public final AppCompatTextView groupInfoBulletinTitle;

  @NonNull
  public final AppCompatImageView groupInfoIcon;

  @NonNull
  public final AppCompatTextView groupInfoId;

  @NonNull
  public final AppCompatTextView groupInfoNameTitle;

  /**
   * The only custom view here. The layout must declare SettingOptionTextView or a subclass under
   * group_info_name_tv, since any other class fails the assignment in bind with
   * ClassCastException.
   */
  @NonNull
  public final SettingOptionTextView groupInfoNameTv;

  private ActivityGroupInfoBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView groupInfoBulletin,
      @NonNull AppCompatTextView groupInfoBulletinTitle,
      @NonNull AppCompatImageView groupInfoIcon,
      @NonNull AppCompatTextView groupInfoId,
      @NonNull AppCompatTextView groupInfoNameTitle,
      @NonNull SettingOptionTextView groupInfoNameTv) {
    this.rootView = rootView;
    this.groupInfoBulletin = groupInfoBulletin;
    this.groupInfoBulletinTitle = groupInfoBulletinTitle;
    this.groupInfoIcon = groupInfoIcon;
    this.groupInfoId = groupInfoId;
    this.groupInfoNameTitle = groupInfoNameTitle;
    this.groupInfoNameTv = groupInfoNameTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a root with no parent, so it carries no container layout params and stays detached.
   */
  @NonNull
  public static ActivityGroupInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent guides layout params only; attachment is left to addView below, which throws
    // NullPointerException when attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.activity_group_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupInfoBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; a missing one breaks out to the error below.
    int id;
    // id tracks the current lookup. For example, with group_info_icon missing, both bulletin views
    // are found and the break leaves id as R.id.group_info_icon. The thrown message then names
    // that ID.
    missingId: {
      id = R.id.group_info_bulletin;
      AppCompatTextView groupInfoBulletin = rootView.findViewById(id);
      if (groupInfoBulletin == null) {
        break missingId;
      }

      id = R.id.group_info_bulletin_title;
      AppCompatTextView groupInfoBulletinTitle = rootView.findViewById(id);
      if (groupInfoBulletinTitle == null) {
        break missingId;
      }

      id = R.id.group_info_icon;
      AppCompatImageView groupInfoIcon = rootView.findViewById(id);
      if (groupInfoIcon == null) {
        break missingId;
      }

      id = R.id.group_info_id;
      AppCompatTextView groupInfoId = rootView.findViewById(id);
      if (groupInfoId == null) {
        break missingId;
      }

      id = R.id.group_info_name_title;
      AppCompatTextView groupInfoNameTitle = rootView.findViewById(id);
      if (groupInfoNameTitle == null) {
        break missingId;
      }

      id = R.id.group_info_name_tv;
      SettingOptionTextView groupInfoNameTv = rootView.findViewById(id);
      if (groupInfoNameTv == null) {
        break missingId;
      }

      // The cast of the root to LinearLayout happens only here, once all six lookups have passed.
      return new ActivityGroupInfoBinding((LinearLayout) rootView, groupInfoBulletin,
          groupInfoBulletinTitle, groupInfoIcon, groupInfoId, groupInfoNameTitle, groupInfoNameTv);
    }
    // Resolves the numeric ID to its resource name, so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
