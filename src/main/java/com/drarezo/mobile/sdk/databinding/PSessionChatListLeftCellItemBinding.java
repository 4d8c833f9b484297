/*
 * Binds the thirteen child views of a layout rooted in a ConstraintLayout into final fields,
 * including a ChatBubbleLayout, a ChatExtendBubbleLayout and an McCheckBox. The one-argument
 * inflate delegates to the three-argument one, which inflates a fresh root, optionally adds it to
 * a parent and hands it to bind. bind resolves every child by id in a fixed order and either
 * returns a complete holder or throws, so callers never see a partial binding. The holder keeps
 * only these references, and getRoot returns the same root.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.session.widget.ChatBubbleLayout;
import com.drarezo.session.widget.ChatExtendBubbleLayout;
import com.drarezo.widget.McCheckBox;

/**
 * Instances come only from bind, because the constructor is private; every field is assigned once
 * and is never null after construction.
 */
public final class PSessionChatListLeftCellItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final ChatBubbleLayout bubbleLayout;

  @NonNull
  public final McCheckBox checkbox;

  @NonNull
  public final TextView datetime;

  @NonNull
  public final TextView extLabel;

  @NonNull
  public final ChatExtendBubbleLayout extendBubbleLayout;

  @NonNull
  public final TextView groupAssistantNickName;

  @NonNull
  public final TextView miXinTips;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView nonTrackLogo;

  @NonNull
  public final TextView nonTrackTips;

  @NonNull
  public final TextView readState;

  @NonNull
  public final ImageView tipsIcon;

  private PSessionChatListLeftCellItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView avatar, @NonNull ChatBubbleLayout bubbleLayout,
      @NonNull McCheckBox checkbox, @NonNull TextView datetime, @NonNull TextView extLabel,
      @NonNull ChatExtendBubbleLayout extendBubbleLayout,
      @NonNull TextView groupAssistantNickName, @NonNull TextView miXinTips, @NonNull TextView name,
      @NonNull ImageView nonTrackLogo, @NonNull TextView nonTrackTips, @NonNull TextView readState,
      @NonNull ImageView tipsIcon) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.bubbleLayout = bubbleLayout;
    this.checkbox = checkbox;
    this.datetime = datetime;
    this.extLabel = extLabel;
    this.extendBubbleLayout = extendBubbleLayout;
    this.groupAssistantNickName = groupAssistantNickName;
    this.miXinTips = miXinTips;
    this.name = name;
    this.nonTrackLogo = nonTrackLogo;
    this.nonTrackTips = nonTrackTips;
    this.readState = readState;
    this.tipsIcon = tipsIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PSessionChatListLeftCellItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and is not attached
    // anywhere; the caller must add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSessionChatListLeftCellItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is given to inflate only to derive layout params for the root. Attaching, if
    // requested, happens through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.p_session_chat_list_left_cell_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSessionChatListLeftCellItemBinding bind(@NonNull View rootView) {
    // Holds the id of the most recent lookup, so the failure path can report exactly which view
    // was absent.
    int id;
    // Each null result breaks out of this block, which skips the constructor call and lands on the
    // throw below.
    missingId: {
      id = R.id.avatar;
      ImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.bubble_layout;
      ChatBubbleLayout bubbleLayout = rootView.findViewById(id);
      if (bubbleLayout == null) {
        break missingId;
      }

      // checkbox must be an McCheckBox or a subclass. The generic result of findViewById is cast
      // to the declared type, so a view of the wrong type throws ClassCastException rather than
      // breaking to the missing-id path.
      id = R.id.checkbox;
      McCheckBox checkbox = rootView.findViewById(id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.datetime;
      TextView datetime = rootView.findViewById(id);
      if (datetime == null) {
        break missingId;
      }

      id = R.id.ext_label;
      TextView extLabel = rootView.findViewById(id);
      if (extLabel == null) {
        break missingId;
      }

      id = R.id.extend_bubble_layout;
      ChatExtendBubbleLayout extendBubbleLayout = rootView.findViewById(id);
      if (extendBubbleLayout == null) {
        break missingId;
      }

      id = R.id.group_assistant_nick_name;
      TextView groupAssistantNickName = rootView.findViewById(id);
      if (groupAssistantNickName == null) {
        break missingId;
      }

      id = R.id.mi_xin_tips;
      TextView miXinTips = rootView.findViewById(id);
      if (miXinTips == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.non_track_logo;
      ImageView nonTrackLogo = rootView.findViewById(id);
      if (nonTrackLogo == null) {
        break missingId;
      }

      id = R.id.non_track_tips;
      TextView nonTrackTips = rootView.findViewById(id);
      if (nonTrackTips == null) {
        break missingId;
      }

      id = R.id.read_state;
      TextView readState = rootView.findViewById(id);
      if (readState == null) {
        break missingId;
      }

      id = R.id.tips_icon;
      ImageView tipsIcon = rootView.findViewById(id);
      if (tipsIcon == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout, which the return type of getRoot
      // relies on.
      return new PSessionChatListLeftCellItemBinding((ConstraintLayout) rootView, avatar,
          bubbleLayout, checkbox, datetime, extLabel, extendBubbleLayout, groupAssistantNickName,
          miXinTips, name, nonTrackLogo, nonTrackTips, readState, tipsIcon);
    }
    // For example, if readState and tipsIcon are both absent, the lookups stop at read_state, so
    // only that name appears. getResourceName gives the full package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
