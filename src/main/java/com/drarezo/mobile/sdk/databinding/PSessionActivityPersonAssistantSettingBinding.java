/*
 * Exposes the person assistant setting layout as typed fields on a LinearLayout root: two images,
 * three text views, a SettingOptionTextView and a Switch. Callers either inflate the layout or
 * pass an existing tree to bind. bind requires all seven children and throws a
 * NullPointerException with the resource name of the first one it cannot find. The holder is built
 * once through the private constructor and keeps the same view objects for its lifetime.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.session.widget.SettingOptionTextView;

public final class PSessionActivityPersonAssistantSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView descriptionTv;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView personAssistantSendMsg;

  @NonNull
  public final SettingOptionTextView personAssistantSetting;

  /**
   * Typed as the platform Switch, so for bind to succeed the layout element must be that class or
   * a subclass.
   */
  @NonNull
  public final Switch stickySwitch;

  private PSessionActivityPersonAssistantSettingBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView arrow, @NonNull ImageView avatar, @NonNull TextView descriptionTv,
      @NonNull TextView nameTv, @NonNull TextView personAssistantSendMsg,
      @NonNull SettingOptionTextView personAssistantSetting, @NonNull Switch stickySwitch) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.avatar = avatar;
    this.descriptionTv = descriptionTv;
    this.nameTv = nameTv;
    this.personAssistantSendMsg = personAssistantSendMsg;
    this.personAssistantSetting = personAssistantSetting;
    this.stickySwitch = stickySwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PSessionActivityPersonAssistantSettingBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent and no attaching leave the root detached, so the caller must add getRoot to a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSessionActivityPersonAssistantSettingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater derive layout params from it, while false keeps the
    // returned view as this layout's root rather than the parent.
    View root = inflater.inflate(R.layout.p_session_activity_person_assistant_setting, parent,
        false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here, before any
      // binding happens.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSessionActivityPersonAssistantSettingBinding bind(@NonNull View rootView) {
    int id;
    // There are seven lookups in layout order; the first null leaves id at that child's ID and
    // jumps past the return to the throw.
    missingId: {
      id = R.id.arrow;
      ImageView arrow = rootView.findViewById(id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.avatar;
      ImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.description_tv;
      TextView descriptionTv = rootView.findViewById(id);
      if (descriptionTv == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = rootView.findViewById(id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.person_assistant_send_msg;
      TextView personAssistantSendMsg = rootView.findViewById(id);
      if (personAssistantSendMsg == null) {
        break missingId;
      }

      id = R.id.person_assistant_setting;
      SettingOptionTextView personAssistantSetting = rootView.findViewById(id);
      if (personAssistantSetting == null) {
        break missingId;
      }

      id = R.id.sticky_switch;
      Switch stickySwitch = rootView.findViewById(id);
      if (stickySwitch == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; a root that is not a LinearLayout still fails
      // with ClassCastException.
      return new PSessionActivityPersonAssistantSettingBinding((LinearLayout) rootView, arrow,
          avatar, descriptionTv, nameTv, personAssistantSendMsg, personAssistantSetting,
          stickySwitch);
    }
    // Example: if only sticky_switch is absent, the six earlier lookups pass and the message names
    // sticky_switch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
