/*
 * Binds a layout rooted in a ConstraintLayout that holds one ImageView and two TextViews, giving
 * callers typed references instead of repeated lookups. Both inflate overloads end in bind, which
 * looks up each child by id under the root and builds the holder only when all three are found. A
 * missing child stops the lookups and throws with that id's resource name. getRoot returns the
 * same root that bind received.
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

public final class PSessionChatAudioTipsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView pSessionAudioTipClose;

  @NonNull
  public final TextView pSessionAudioTipMode;

  @NonNull
  public final TextView pSessionAudioTipSwitch;

  private PSessionChatAudioTipsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView pSessionAudioTipClose, @NonNull TextView pSessionAudioTipMode,
      @NonNull TextView pSessionAudioTipSwitch) {
    this.rootView = rootView;
    this.pSessionAudioTipClose = pSessionAudioTipClose;
    this.pSessionAudioTipMode = pSessionAudioTipMode;
    this.pSessionAudioTipSwitch = pSessionAudioTipSwitch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PSessionChatAudioTipsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSessionChatAudioTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed with attach set to false so the inflater can build the root's layout params
    // from parent; attaching happens separately below. If attachToParent is true, parent must be
    // non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.p_session_chat_audio_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSessionChatAudioTipsBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to the view that was not
    // found, which skips the return.
    missingId: {
      id = R.id.p_session_audio_tip_close;
      ImageView pSessionAudioTipClose = rootView.findViewById(id);
      if (pSessionAudioTipClose == null) {
        break missingId;
      }

      id = R.id.p_session_audio_tip_mode;
      TextView pSessionAudioTipMode = rootView.findViewById(id);
      if (pSessionAudioTipMode == null) {
        break missingId;
      }

      id = R.id.p_session_audio_tip_switch;
      TextView pSessionAudioTipSwitch = rootView.findViewById(id);
      if (pSessionAudioTipSwitch == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other view type throws
      // ClassCastException here.
      return new PSessionChatAudioTipsBinding((ConstraintLayout) rootView, pSessionAudioTipClose,
          pSessionAudioTipMode, pSessionAudioTipSwitch);
    }
    // For example, if the mode TextView is absent, id holds R.id.p_session_audio_tip_mode and the
    // message ends with that entry's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
