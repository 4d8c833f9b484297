/*
 * Binds the fragment_chat_voice_only layout: a ConstraintLayout root with a VoiceRecognizeImage
 * under btn_voice and a TextView under tv_press. These are the same two ids that
 * fragment_chat_voice_add_text binds, minus its other controls. inflate creates the tree and bind
 * checks both children before constructing the holder.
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

public final class FragmentChatVoiceOnlyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final VoiceRecognizeImage btnVoice;

  @NonNull
  public final TextView tvPress;

  /**
   * Private; bind calls it only after confirming both children exist.
   */
  private FragmentChatVoiceOnlyBinding(@NonNull ConstraintLayout rootView,
      @NonNull VoiceRecognizeImage btnVoice, @NonNull TextView tvPress) {
    this.rootView = rootView;
    this.btnVoice = btnVoice;
    this.tvPress = tvPress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatVoiceOnlyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatVoiceOnlyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by the explicit addView, so attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_chat_voice_only, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatVoiceOnlyBinding bind(@NonNull View rootView) {
    // Every missing view breaks out to the shared error below.
    int id;
    missingId: {
      id = R.id.btn_voice;
      // A view under btn_voice of any type other than VoiceRecognizeImage throws
      // ClassCastException here.
      VoiceRecognizeImage btnVoice = rootView.findViewById(id);
      if (btnVoice == null) {
        break missingId;
      }

      id = R.id.tv_press;
      TextView tvPress = rootView.findViewById(id);
      if (tvPress == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws.
      return new FragmentChatVoiceOnlyBinding((ConstraintLayout) rootView, btnVoice, tvPress);
    }
    // If both children are missing, only btn_voice is reported, because the lookup stops there.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
