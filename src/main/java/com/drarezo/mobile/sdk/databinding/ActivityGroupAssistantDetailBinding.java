/*
 * Binds the activity_group_assistant_detail layout to typed fields, so callers reach its twenty
 * named children without repeated lookups. Callers either use an inflate overload, which always
 * finishes by calling bind, or pass an already inflated root straight to bind. bind resolves every
 * child by ID and stops at the first one that is absent. It calls the private constructor only
 * after all lookups succeed, so every field of an instance is non-null. The section under
 * assistant_default is held as its own GroupAssistantDefaultLayoutBinding rather than as a plain
 * view.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.SettingOptionView;

public final class ActivityGroupAssistantDetailBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind casts the passed view to LinearLayout, so a root of another
   * type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addAssistantDetail;

  @NonNull
  public final TextView assistantContentTv;

  /**
   * Holds a binding for the included section rather than the raw view, so that section's children
   * are reached through this object's own fields.
   */
  @NonNull
  public final GroupAssistantDefaultLayoutBinding assistantDefault;

  @NonNull
  public final LinearLayout assistantDetailInfo;

  @NonNull
  public final RelativeLayout assistantDeveloper;

  @NonNull
  public final AppCompatImageView assistantDeveloperArrow;

  @NonNull
  public final ImageView assistantImg;

  @NonNull
  public final TextView assistantInstructionsTv;

  @NonNull
  public final RelativeLayout assistantManager;

  @NonNull
  public final SettingOptionView assistantShowOption;

  @NonNull
  public final TextView assistantTitleTv;

  @NonNull
  public final TextView commonTipsTv;

  @NonNull
  public final TextView copyLink;

  @NonNull
  public final SettingOptionView messageShowOption;

  /**
   * ActivityGroupAssistantListBinding also looks up refresh_layout, but each binding searches only
   * inside its own root, so the shared ID does not clash.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final TextView removeAssistant;

  @NonNull
  public final TextView resetLink;

  @NonNull
  public final TextView webHookAddress;

  @NonNull
  public final TextView webHookAddressTv;

  @NonNull
  public final RelativeLayout webHookNoticePushDetail;

  /**
   * Private, so instances come only from bind after every lookup has passed; it stores references
   * and checks nothing itself.
   */
  private ActivityGroupAssistantDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addAssistantDetail, @NonNull TextView assistantContentTv,
      @NonNull GroupAssistantDefaultLayoutBinding assistantDefault,
      @NonNull LinearLayout assistantDetailInfo, @NonNull RelativeLayout assistantDeveloper,
      @NonNull AppCompatImageView assistantDeveloperArrow, @NonNull ImageView assistantImg,
      @NonNull TextView assistantInstructionsTv, @NonNull RelativeLayout assistantManager,
      @NonNull SettingOptionView assistantShowOption, @NonNull TextView assistantTitleTv,
      @NonNull TextView commonTipsTv, @NonNull TextView copyLink,
      @NonNull SettingOptionView messageShowOption, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull TextView removeAssistant, @NonNull TextView resetLink,
      @NonNull TextView webHookAddress, @NonNull TextView webHookAddressTv,
      @NonNull RelativeLayout webHookNoticePushDetail) {
    this.rootView = rootView;
    this.addAssistantDetail = addAssistantDetail;
    this.assistantContentTv = assistantContentTv;
    this.assistantDefault = assistantDefault;
    this.assistantDetailInfo = assistantDetailInfo;
    this.assistantDeveloper = assistantDeveloper;
    this.assistantDeveloperArrow = assistantDeveloperArrow;
    this.assistantImg = assistantImg;
    this.assistantInstructionsTv = assistantInstructionsTv;
    this.assistantManager = assistantManager;
    this.assistantShowOption = assistantShowOption;
    this.assistantTitleTv = assistantTitleTv;
    this.commonTipsTv = commonTipsTv;
    this.copyLink = copyLink;
    this.messageShowOption = messageShowOption;
    this.refreshLayout = refreshLayout;
    this.removeAssistant = removeAssistant;
    this.resetLink = resetLink;
    this.webHookAddress = webHookAddress;
    this.webHookAddressTv = webHookAddressTv;
    this.webHookNoticePushDetail = webHookNoticePushDetail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no container layout params and is not attached
   * anywhere.
   */
  @NonNull
  public static ActivityGroupAssistantDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupAssistantDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here, because attachToRoot is always false;
    // attachment is left to the explicit addView below.
    View root = inflater.inflate(R.layout.activity_group_assistant_detail, parent, false);
    // attachToParent true requires a non-null parent; with null, parent.addView throws
    // NullPointerException before any binding happens.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a LinearLayout that holds all twenty IDs in its tree; findViewById also
   * matches the root itself.
   */
  @NonNull
  public static ActivityGroupAssistantDetailBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; a missing one breaks out to the error below.
    int id;
    // id is overwritten before each lookup, so after a break it still holds the ID that was not
    // found. Example: if assistant_developer is absent, the first four lookups pass and id equals
    // R.id.assistant_developer at the break. The error then names that ID, and later views are
    // never searched.
    missingId: {
      id = R.id.add_assistant_detail;
      TextView addAssistantDetail = rootView.findViewById(id);
      if (addAssistantDetail == null) {
        break missingId;
      }

      id = R.id.assistant_content_tv;
      TextView assistantContentTv = rootView.findViewById(id);
      if (assistantContentTv == null) {
        break missingId;
      }

      id = R.id.assistant_default;
      View assistantDefault = rootView.findViewById(id);
      if (assistantDefault == null) {
        break missingId;
      }
      // The included view is wrapped right away, before the later lookups run, so any failure
      // inside that nested bind surfaces before assistant_detail_info and the rest are checked.
      GroupAssistantDefaultLayoutBinding binding_assistantDefault = GroupAssistantDefaultLayoutBinding.bind(assistantDefault);

      id = R.id.assistant_detail_info;
      LinearLayout assistantDetailInfo = rootView.findViewById(id);
      if (assistantDetailInfo == null) {
        break missingId;
      }

      id = R.id.assistant_developer;
      RelativeLayout assistantDeveloper = rootView.findViewById(id);
      if (assistantDeveloper == null) {
        break missingId;
      }

      id = R.id.assistant_developer_arrow;
      AppCompatImageView assistantDeveloperArrow = rootView.findViewById(id);
      if (assistantDeveloperArrow == null) {
        break missingId;
      }

      id = R.id.assistant_img;
      ImageView assistantImg = rootView.findViewById(id);
      if (assistantImg == null) {
        break missingId;
      }

      id = R.id.assistant_instructions_tv;
      TextView assistantInstructionsTv = rootView.findViewById(id);
      if (assistantInstructionsTv == null) {
        break missingId;
      }

      id = R.id.assistant_manager;
      RelativeLayout assistantManager = rootView.findViewById(id);
      if (assistantManager == null) {
        break missingId;
      }

      id = R.id.assistant_show_option;
      SettingOptionView assistantShowOption = rootView.findViewById(id);
      if (assistantShowOption == null) {
        break missingId;
      }

      id = R.id.assistant_title_tv;
      TextView assistantTitleTv = rootView.findViewById(id);
      if (assistantTitleTv == null) {
        break missingId;
      }

      id = R.id.common_tips_tv;
      TextView commonTipsTv = rootView.findViewById(id);
      if (commonTipsTv == null) {
        break missingId;
      }

      id = R.id.copy_link;
      TextView copyLink = rootView.findViewById(id);
      if (copyLink == null) {
        break missingId;
      }

      id = R.id.message_show_option;
      SettingOptionView messageShowOption = rootView.findViewById(id);
      if (messageShowOption == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.remove_assistant;
      TextView removeAssistant = rootView.findViewById(id);
      if (removeAssistant == null) {
        break missingId;
      }

      id = R.id.reset_link;
      TextView resetLink = rootView.findViewById(id);
      if (resetLink == null) {
        break missingId;
      }

      id = R.id.web_hook_address;
      TextView webHookAddress = rootView.findViewById(id);
      if (webHookAddress == null) {
        break missingId;
      }

      id = R.id.web_hook_address_tv;
      TextView webHookAddressTv = rootView.findViewById(id);
      if (webHookAddressTv == null) {
        break missingId;
      }

      id = R.id.web_hook_notice_push_detail;
      RelativeLayout webHookNoticePushDetail = rootView.findViewById(id);
      if (webHookNoticePushDetail == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The LinearLayout cast runs after the lookups, so
      // a wrong root type that still has all IDs fails with ClassCastException rather than the
      // missing-view error.
      return new ActivityGroupAssistantDetailBinding((LinearLayout) rootView, addAssistantDetail,
          assistantContentTv, binding_assistantDefault, assistantDetailInfo, assistantDeveloper,
          assistantDeveloperArrow, assistantImg, assistantInstructionsTv, assistantManager,
          assistantShowOption, assistantTitleTv, commonTipsTv, copyLink, messageShowOption,
          refreshLayout, removeAssistant, resetLink, webHookAddress, webHookAddressTv,
          webHookNoticePushDetail);
    }
    // Turns the numeric ID into its full resource name (package, type and entry), so the message
    // identifies the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
