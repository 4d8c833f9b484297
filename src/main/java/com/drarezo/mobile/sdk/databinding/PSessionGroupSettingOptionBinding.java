/*
 * Inflates or wraps the p_session_group_setting_option view tree and exposes twenty-two of its
 * child views as final fields, so callers reach them without repeated lookups. Both inflate
 * overloads end in bind, which finds each child by id under the root and passes the results to the
 * private constructor. Each instance holds fixed references into one view tree and never looks
 * them up again, so views swapped into the tree later are not reflected. If any required child is
 * absent, binding stops with an exception that names the missing id instead of returning a partly
 * filled object.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.session.widget.SettingOptionTextView;
import com.drarezo.widget.McButton;
import com.drarezo.widget.SettingOptionView;

public final class PSessionGroupSettingOptionBinding implements ViewBinding {
  /**
   * The root must really be a NestedScrollView. bind casts the passed view only after every child
   * lookup succeeds, so a root of another type fails with ClassCastException at that last step.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final SettingOptionView complainTv;

  @NonNull
  public final RelativeLayout groupAppLayout;

  @NonNull
  public final RecyclerView groupAppList;

  @NonNull
  public final SettingOptionTextView groupAppManage;

  @NonNull
  public final AppCompatTextView groupAppText;

  @NonNull
  public final SettingOptionView historyTv;

  @NonNull
  public final RelativeLayout optionAssistantLayout;

  @NonNull
  public final RecyclerView optionAssistantList;

  @NonNull
  public final SettingOptionView optionAssistantTitle;

  @NonNull
  public final SettingOptionView optionClear;

  @NonNull
  public final TextView optionCocoSetting;

  @NonNull
  public final LinearLayout optionCocoTips;

  @NonNull
  public final McButton optionExit;

  @NonNull
  public final SettingOptionView optionGroupInfo;

  @NonNull
  public final SettingOptionView optionManager;

  @NonNull
  public final SettingOptionView optionMember;

  @NonNull
  public final RelativeLayout optionMemberLayout;

  @NonNull
  public final SettingOptionView optionMuteSwitch;

  @NonNull
  public final SettingOptionView optionNotification;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final SettingOptionView starSwitch;

  @NonNull
  public final SettingOptionView stickySwitch;

  /**
   * The constructor is private, so bind is the only way to create an instance, and every instance
   * has passed all of bind's null checks.
   */
  private PSessionGroupSettingOptionBinding(@NonNull NestedScrollView rootView,
      @NonNull SettingOptionView complainTv, @NonNull RelativeLayout groupAppLayout,
      @NonNull RecyclerView groupAppList, @NonNull SettingOptionTextView groupAppManage,
      @NonNull AppCompatTextView groupAppText, @NonNull SettingOptionView historyTv,
      @NonNull RelativeLayout optionAssistantLayout, @NonNull RecyclerView optionAssistantList,
      @NonNull SettingOptionView optionAssistantTitle, @NonNull SettingOptionView optionClear,
      @NonNull TextView optionCocoSetting, @NonNull LinearLayout optionCocoTips,
      @NonNull McButton optionExit, @NonNull SettingOptionView optionGroupInfo,
      @NonNull SettingOptionView optionManager, @NonNull SettingOptionView optionMember,
      @NonNull RelativeLayout optionMemberLayout, @NonNull SettingOptionView optionMuteSwitch,
      @NonNull SettingOptionView optionNotification, @NonNull RecyclerView recycleView,
      @NonNull SettingOptionView starSwitch, @NonNull SettingOptionView stickySwitch) {
    this.rootView = rootView;
    this.complainTv = complainTv;
    this.groupAppLayout = groupAppLayout;
    this.groupAppList = groupAppList;
    this.groupAppManage = groupAppManage;
    this.groupAppText = groupAppText;
    this.historyTv = historyTv;
    this.optionAssistantLayout = optionAssistantLayout;
    this.optionAssistantList = optionAssistantList;
    this.optionAssistantTitle = optionAssistantTitle;
    this.optionClear = optionClear;
    this.optionCocoSetting = optionCocoSetting;
    this.optionCocoTips = optionCocoTips;
    this.optionExit = optionExit;
    this.optionGroupInfo = optionGroupInfo;
    this.optionManager = optionManager;
    this.optionMember = optionMember;
    this.optionMemberLayout = optionMemberLayout;
    this.optionMuteSwitch = optionMuteSwitch;
    this.optionNotification = optionNotification;
    this.recycleView = recycleView;
    this.starSwitch = starSwitch;
    this.stickySwitch = stickySwitch;
  }

  @NonNull
  @Override
  public NestedScrollView getRoot() {
    // This returns the same view that was given to bind, which is the view to place in a window or
    // container.
    return rootView;
  }

  @NonNull
  public static PSessionGroupSettingOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSessionGroupSettingOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. When asked to attach, LayoutInflater returns the parent
    // instead of the inflated root, and bind needs the root. Passing the parent still lets the
    // root's layout params be built for that parent type.
    View root = inflater.inflate(R.layout.p_session_group_setting_option, parent, false);
    if (attachToParent) {
      // Callers that pass true must supply a parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSessionGroupSettingOptionBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that, after a break, it still holds the id of
    // the lookup that failed.
    int id;
    // Each failed lookup breaks out of this block. The success path returns from inside it, so the
    // code after the block runs only on failure.
    missingId: {
      id = R.id.complain_tv;
      // findViewById searches rootView and all its descendants, so a view with this id anywhere in
      // the tree satisfies the lookup.
      SettingOptionView complainTv = rootView.findViewById(id);
      if (complainTv == null) {
        break missingId;
      }

      id = R.id.group_app_layout;
      RelativeLayout groupAppLayout = rootView.findViewById(id);
      if (groupAppLayout == null) {
        break missingId;
      }

      id = R.id.group_app_list;
      RecyclerView groupAppList = rootView.findViewById(id);
      if (groupAppList == null) {
        break missingId;
      }

      id = R.id.group_app_manage;
      SettingOptionTextView groupAppManage = rootView.findViewById(id);
      if (groupAppManage == null) {
        break missingId;
      }

      id = R.id.group_app_text;
      AppCompatTextView groupAppText = rootView.findViewById(id);
      if (groupAppText == null) {
        break missingId;
      }

      // Lookups run in field order and stop at the first miss. For example, if both history_tv and
      // star_switch are absent, only history_tv is reported.
      id = R.id.history_tv;
      SettingOptionView historyTv = rootView.findViewById(id);
      if (historyTv == null) {
        break missingId;
      }

      id = R.id.option_assistant_layout;
      RelativeLayout optionAssistantLayout = rootView.findViewById(id);
      if (optionAssistantLayout == null) {
        break missingId;
      }

      id = R.id.option_assistant_list;
      RecyclerView optionAssistantList = rootView.findViewById(id);
      if (optionAssistantList == null) {
        break missingId;
      }

      id = R.id.option_assistant_title;
      SettingOptionView optionAssistantTitle = rootView.findViewById(id);
      if (optionAssistantTitle == null) {
        break missingId;
      }

      id = R.id.option_clear;
      SettingOptionView optionClear = rootView.findViewById(id);
      if (optionClear == null) {
        break missingId;
      }

      id = R.id.option_coco_setting;
      TextView optionCocoSetting = rootView.findViewById(id);
      if (optionCocoSetting == null) {
        break missingId;
      }

      id = R.id.option_coco_tips;
      LinearLayout optionCocoTips = rootView.findViewById(id);
      if (optionCocoTips == null) {
        break missingId;
      }

      id = R.id.option_exit;
      McButton optionExit = rootView.findViewById(id);
      if (optionExit == null) {
        break missingId;
      }

      id = R.id.option_group_info;
      SettingOptionView optionGroupInfo = rootView.findViewById(id);
      if (optionGroupInfo == null) {
        break missingId;
      }

      id = R.id.option_manager;
      SettingOptionView optionManager = rootView.findViewById(id);
      if (optionManager == null) {
        break missingId;
      }

      id = R.id.option_member;
      SettingOptionView optionMember = rootView.findViewById(id);
      if (optionMember == null) {
        break missingId;
      }

      id = R.id.option_member_layout;
      RelativeLayout optionMemberLayout = rootView.findViewById(id);
      if (optionMemberLayout == null) {
        break missingId;
      }

      id = R.id.option_mute_switch;
      SettingOptionView optionMuteSwitch = rootView.findViewById(id);
      if (optionMuteSwitch == null) {
        break missingId;
      }

      id = R.id.option_notification;
      SettingOptionView optionNotification = rootView.findViewById(id);
      if (optionNotification == null) {
        break missingId;
      }

      id = R.id.recycle_view;
      RecyclerView recycleView = rootView.findViewById(id);
      if (recycleView == null) {
        break missingId;
      }

      id = R.id.star_switch;
      SettingOptionView starSwitch = rootView.findViewById(id);
      if (starSwitch == null) {
        break missingId;
      }

      id = R.id.sticky_switch;
      SettingOptionView stickySwitch = rootView.findViewById(id);
      if (stickySwitch == null) {
        break missingId;
      }

      // The root is cast only here, after all twenty-two children have been found.
      return new PSessionGroupSettingOptionBinding((NestedScrollView) rootView, complainTv,
          groupAppLayout, groupAppList, groupAppManage, groupAppText, historyTv,
          optionAssistantLayout, optionAssistantList, optionAssistantTitle, optionClear,
          optionCocoSetting, optionCocoTips, optionExit, optionGroupInfo, optionManager,
          optionMember, optionMemberLayout, optionMuteSwitch, optionNotification, recycleView,
          starSwitch, stickySwitch);
    }
    // getResourceName turns the numeric id into its full name, in the form package:id/entry name,
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view raises NullPointerException instead of returning null, so callers never
    // receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
