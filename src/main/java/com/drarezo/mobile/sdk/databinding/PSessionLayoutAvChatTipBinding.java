/*
 * Binds a RelativeLayout tip bar holding an image for the chat type and two texts, for the creator
 * and the type. The root itself is also exposed as layAvChattingTip. The inflate overloads create
 * the view, attach it if asked, and hand it to bind. bind checks each required child in turn and
 * throws naming the first one it cannot find.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class PSessionLayoutAvChatTipBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView icSessionAvChatType;

  @NonNull
  public final RelativeLayout layAvChattingTip;

  @NonNull
  public final TextView tvSessionAvChatCreator;

  @NonNull
  public final TextView tvSessionAvChatType;

  private PSessionLayoutAvChatTipBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView icSessionAvChatType, @NonNull RelativeLayout layAvChattingTip,
      @NonNull TextView tvSessionAvChatCreator, @NonNull TextView tvSessionAvChatType) {
    this.rootView = rootView;
    this.icSessionAvChatType = icSessionAvChatType;
    this.layAvChattingTip = layAvChattingTip;
    this.tvSessionAvChatCreator = tvSessionAvChatCreator;
    this.tvSessionAvChatType = tvSessionAvChatType;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PSessionLayoutAvChatTipBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent skips generating LayoutParams from the root's layout_* attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSessionLayoutAvChatTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below, so attachToParent true with a null parent throws
    // NullPointerException there.
    View root = inflater.inflate(R.layout.p_session_layout_av_chat_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSessionLayoutAvChatTipBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups go ic_session_av_chat_type, tv_session_av_chat_creator, tv_session_av_chat_type.
      // Because id is updated before each lookup, the exception names the first one missing in
      // that order.
      id = R.id.ic_session_av_chat_type;
      ImageView icSessionAvChatType = rootView.findViewById(id);
      if (icSessionAvChatType == null) {
        break missingId;
      }

      // The root cast comes after the icon lookup, so a missing icon is reported before a wrong
      // root type would raise ClassCastException. This field and getRoot return the same object.
      RelativeLayout layAvChattingTip = (RelativeLayout) rootView;

      id = R.id.tv_session_av_chat_creator;
      TextView tvSessionAvChatCreator = rootView.findViewById(id);
      if (tvSessionAvChatCreator == null) {
        break missingId;
      }

      id = R.id.tv_session_av_chat_type;
      TextView tvSessionAvChatType = rootView.findViewById(id);
      if (tvSessionAvChatType == null) {
        break missingId;
      }

      return new PSessionLayoutAvChatTipBinding((RelativeLayout) rootView, icSessionAvChatType,
          layAvChattingTip, tvSessionAvChatCreator, tvSessionAvChatType);
    }
    // The message is built from the ID left in id when the block was exited.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
