/*
 * Binds thirteen child views of a layout rooted in a ConstraintLayout into typed final fields. It
 * uses the same ids, types and lookup order as PSessionChatListLeftCellItemBinding but inflates
 * its own layout resource. Callers get an instance through inflate, which creates a new root and
 * may add it to a parent, or through bind on an existing view. bind checks each child in turn and
 * either returns a full holder or throws with the name of the first id it could not find.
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
 * Only bind constructs instances, so every public field is guaranteed non-null once an instance
 * exists.
 */
public final class PSessionChatListRightCellItemBinding implements ViewBinding {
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

  private PSessionChatListRightCellItemBinding(@NonNull ConstraintLayout rootView,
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
  public static PSessionChatListRightCellItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and no attach; the returned root is detached and has no
    // layout params derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSessionChatListRightCellItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate never attaches here; the separate addView lets the inflater still compute layout
    // params from parent. With attachToParent true, parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.p_session_chat_list_right_cell_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSessionChatListRightCellItemBinding bind(@NonNull View rootView) {
    // After any break, id still names the lookup that returned null, and the failure path turns it
    // into a resource name.
    int id;
    // The labeled block gives one exit for all thirteen checks; the only normal exit is the return
    // of a fully built binding.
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
      // A view with this id whose type is not ChatExtendBubbleLayout fails the implicit cast from
      // findViewById with ClassCastException, not with the missing-id error.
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

      // rootView must be a ConstraintLayout. The root's type is not checked until this cast, so
      // another root type throws here, after all the lookups have passed.
      return new PSessionChatListRightCellItemBinding((ConstraintLayout) rootView, avatar,
          bubbleLayout, checkbox, datetime, extLabel, extendBubbleLayout, groupAssistantNickName,
          miXinTips, name, nonTrackLogo, nonTrackTips, readState, tipsIcon);
    }
    // For example, a layout lacking only avatar fails on the first check, and the message reports
    // the avatar entry even though the later views exist.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
