/*
 * Binds the chat settings screen: a LinearLayout root with the contact's avatar and name, a
 * create-group row and four SettingOptionView rows for history, sticky, clearing local records and
 * complaints. inflate builds the tree from the settings layout and passes it to bind. bind looks
 * up seven views by ID and hands them to the private constructor, so every field is non-null once
 * an instance exists.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.SettingOptionView;

public final class PSessionActivityChatSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * 头像
   */
  @NonNull
  public final ImageView avatar;

  /**
   * 清空记录
   */
  @NonNull
  public final SettingOptionView clearLocalTv;

  /**
   * 投诉
   */
  @NonNull
  public final SettingOptionView complainTv;

  /**
   * 创建群聊按钮
   */
  @NonNull
  public final LinearLayout createGroupBtn;

  /**
   * 聊天记录
   */
  @NonNull
  public final SettingOptionView historyTv;

  /**
   * 姓名
   */
  @NonNull
  public final TextView name;

  /**
   * 置顶按钮
   */
  @NonNull
  public final SettingOptionView stickySwitch;

  private PSessionActivityChatSettingBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView avatar, @NonNull SettingOptionView clearLocalTv,
      @NonNull SettingOptionView complainTv, @NonNull LinearLayout createGroupBtn,
      @NonNull SettingOptionView historyTv, @NonNull TextView name,
      @NonNull SettingOptionView stickySwitch) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.clearLocalTv = clearLocalTv;
    this.complainTv = complainTv;
    this.createGroupBtn = createGroupBtn;
    this.historyTv = historyTv;
    this.name = name;
    this.stickySwitch = stickySwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PSessionActivityChatSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSessionActivityChatSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; the parent only supplies layout parameters,
    // and addView below attaches when attachToParent is true.
    View root = inflater.inflate(R.layout.p_session_activity_chat_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSessionActivityChatSettingBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block sends every missing view to one shared error path; id is reassigned
    // before each lookup, so it always names the view last searched for.
    missingId: {
      id = R.id.avatar;
      ImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.clear_local_tv;
      SettingOptionView clearLocalTv = rootView.findViewById(id);
      if (clearLocalTv == null) {
        break missingId;
      }

      id = R.id.complain_tv;
      SettingOptionView complainTv = rootView.findViewById(id);
      if (complainTv == null) {
        break missingId;
      }

      id = R.id.create_group_btn;
      LinearLayout createGroupBtn = rootView.findViewById(id);
      if (createGroupBtn == null) {
        break missingId;
      }

      id = R.id.history_tv;
      SettingOptionView historyTv = rootView.findViewById(id);
      if (historyTv == null) {
        break missingId;
      }

      // name and avatar reuse IDs that other layouts in this package also use; findViewById
      // searches only within rootView, so the lookup stays inside this screen.
      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.sticky_switch;
      SettingOptionView stickySwitch = rootView.findViewById(id);
      if (stickySwitch == null) {
        break missingId;
      }

      // The root must be a LinearLayout; with any other root class the cast throws
      // ClassCastException instead of reaching the missing-view error.
      return new PSessionActivityChatSettingBinding((LinearLayout) rootView, avatar, clearLocalTv,
          complainTv, createGroupBtn, historyTv, name, stickySwitch);
    }
    // For instance, a layout without sticky_switch passes the first six lookups and fails with a
    // message ending in the sticky_switch resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
