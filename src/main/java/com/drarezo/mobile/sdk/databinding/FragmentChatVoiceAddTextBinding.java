/*
 * Binds the fragment_chat_voice_add_text layout: a ConstraintLayout root with clear, send and
 * send-voice TextViews, a VoiceRecognizeImage, a current-language label and a press hint. inflate
 * builds the tree, attaches it only on request, and passes it to bind. bind checks six ids in the
 * order btn_clear, btn_send, btn_send_voice, btn_voice, tv_current_language, tv_press, and stops
 * at the first missing one. Only when all six exist does it build the holder, whose final fields
 * never change afterwards.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.session.widget.VoiceRecognizeImage;

public final class FragmentChatVoiceAddTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnClear;

  @NonNull
  public final TextView btnSend;

  @NonNull
  public final TextView btnSendVoice;

  @NonNull
  public final VoiceRecognizeImage btnVoice;

  @NonNull
  public final TextView tvCurrentLanguage;

  @NonNull
  public final TextView tvPress;

  /**
   * Private so that instances come only from bind, where all six views were already confirmed
   * non-null.
   */
  private FragmentChatVoiceAddTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnClear, @NonNull TextView btnSend, @NonNull TextView btnSendVoice,
      @NonNull VoiceRecognizeImage btnVoice, @NonNull TextView tvCurrentLanguage,
      @NonNull TextView tvPress) {
    this.rootView = rootView;
    this.btnClear = btnClear;
    this.btnSend = btnSend;
    this.btnSendVoice = btnSendVoice;
    this.btnVoice = btnVoice;
    this.tvCurrentLanguage = tvCurrentLanguage;
    this.tvPress = tvPress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatVoiceAddTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatVoiceAddTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is never delegated to the inflater; attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.fragment_chat_voice_add_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatVoiceAddTextBinding bind(@NonNull View rootView) {
    // Every missing view breaks out to the shared error below.
    int id;
    missingId: {
      id = R.id.btn_clear;
      TextView btnClear = rootView.findViewById(id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btn_send;
      TextView btnSend = rootView.findViewById(id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.btn_send_voice;
      TextView btnSendVoice = rootView.findViewById(id);
      if (btnSendVoice == null) {
        break missingId;
      }

      id = R.id.btn_voice;
      // The view under btn_voice must be a VoiceRecognizeImage; any other type throws
      // ClassCastException on this assignment.
      VoiceRecognizeImage btnVoice = rootView.findViewById(id);
      if (btnVoice == null) {
        break missingId;
      }

      id = R.id.tv_current_language;
      TextView tvCurrentLanguage = rootView.findViewById(id);
      if (tvCurrentLanguage == null) {
        break missingId;
      }

      id = R.id.tv_press;
      TextView tvPress = rootView.findViewById(id);
      if (tvPress == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout top element.
      return new FragmentChatVoiceAddTextBinding((ConstraintLayout) rootView, btnClear, btnSend,
          btnSendVoice, btnVoice, tvCurrentLanguage, tvPress);
    }
    // Since lookups run in order, a layout missing btn_send and tv_press reports btn_send, and
    // tv_press is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
