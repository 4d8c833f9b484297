/*
 * Binds the message settings layout to seven typed SettingOptionView fields and its LinearLayout
 * root. Both inflate methods end in bind, which looks up each option by id and either builds the
 * binding or throws, naming the first id it could not find. The fields are final, so a binding
 * stays tied to the one view tree it was built from.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.SettingOptionView;

public final class ActivitySettingMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SettingOptionView messageHarassOption;

  @NonNull
  public final SettingOptionView messageNoticeOption;

  @NonNull
  public final SettingOptionView messageShowOption;

  @NonNull
  public final SettingOptionView messageSysOption;

  @NonNull
  public final SettingOptionView messageVibrationOption;

  @NonNull
  public final SettingOptionView messageVideoOption;

  @NonNull
  public final SettingOptionView messageVoiceOption;

  /**
   * Private, so instances come only from bind, after every option view was found.
   */
  private ActivitySettingMessageBinding(@NonNull LinearLayout rootView,
      @NonNull SettingOptionView messageHarassOption,
      @NonNull SettingOptionView messageNoticeOption,
      @NonNull SettingOptionView messageShowOption, @NonNull SettingOptionView messageSysOption,
      @NonNull SettingOptionView messageVibrationOption,
      @NonNull SettingOptionView messageVideoOption,
      @NonNull SettingOptionView messageVoiceOption) {
    this.rootView = rootView;
    this.messageHarassOption = messageHarassOption;
    this.messageNoticeOption = messageNoticeOption;
    this.messageShowOption = messageShowOption;
    this.messageSysOption = messageSysOption;
    this.messageVibrationOption = messageVibrationOption;
    this.messageVideoOption = messageVideoOption;
    this.messageVoiceOption = messageVoiceOption;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root that bind received, unchanged.
    return rootView;
  }

  @NonNull
  public static ActivitySettingMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the returned view is the layout's own root rather than
    // the parent; a non-null parent still provides layout params.
    View root = inflater.inflate(R.layout.activity_setting_message, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, otherwise this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingMessageBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still in "id".
    int id;
    // findViewById searches only rootView and its descendants, so a matching view outside this
    // tree counts as missing.
    missingId: {
      id = R.id.message_harass_option;
      SettingOptionView messageHarassOption = rootView.findViewById(id);
      if (messageHarassOption == null) {
        break missingId;
      }

      id = R.id.message_notice_option;
      SettingOptionView messageNoticeOption = rootView.findViewById(id);
      if (messageNoticeOption == null) {
        break missingId;
      }

      id = R.id.message_show_option;
      SettingOptionView messageShowOption = rootView.findViewById(id);
      if (messageShowOption == null) {
        break missingId;
      }

      id = R.id.message_sys_option;
      // Each result is cast to SettingOptionView when assigned, so a view of another type under
      // this id throws ClassCastException rather than taking the missing-view path.
      SettingOptionView messageSysOption = rootView.findViewById(id);
      if (messageSysOption == null) {
        break missingId;
      }

      id = R.id.message_vibration_option;
      SettingOptionView messageVibrationOption = rootView.findViewById(id);
      if (messageVibrationOption == null) {
        break missingId;
      }

      id = R.id.message_video_option;
      SettingOptionView messageVideoOption = rootView.findViewById(id);
      if (messageVideoOption == null) {
        break missingId;
      }

      id = R.id.message_voice_option;
      SettingOptionView messageVoiceOption = rootView.findViewById(id);
      if (messageVoiceOption == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null; the cast throws ClassCastException
      // if the root is not a LinearLayout.
      return new ActivitySettingMessageBinding((LinearLayout) rootView, messageHarassOption,
          messageNoticeOption, messageShowOption, messageSysOption, messageVibrationOption,
          messageVideoOption, messageVoiceOption);
    }
    // Example: message_voice_option is checked last, so its name appears in the message only when
    // the other six views were all found.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so the @NonNull result of bind is never partly filled.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
