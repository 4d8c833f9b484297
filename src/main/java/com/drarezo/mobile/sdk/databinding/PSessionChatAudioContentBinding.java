/*
 * Binds the p_session_chat_audio_content layout, whose only required view is an McAudioView with
 * id audio_view. inflate needs a non-null parent, adds the layout's content to it and binds the
 * parent, so getRoot returns the caller's ViewGroup. bind throws a NullPointerException naming
 * audio_view when it is absent.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.session.widget.McAudioView;

import java.util.Objects;

public final class PSessionChatAudioContentBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final McAudioView audioView;

  private PSessionChatAudioContentBinding(@NonNull View rootView,
      @NonNull McAudioView audioView) {
    this.rootView = rootView;
    this.audioView = audioView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PSessionChatAudioContentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent with the message "parent" before inflating.
    Objects.requireNonNull(parent, "parent");
    // Attaches the layout content to parent, because the two-argument inflate attaches to the
    // given root.
    inflater.inflate(R.layout.p_session_chat_audio_content, parent);
    return bind(parent);
  }

  @NonNull
  public static PSessionChatAudioContentBinding bind(@NonNull View rootView) {
    int id = R.id.audio_view;
    McAudioView audioView = rootView.findViewById(id);
    if (audioView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root is kept as a plain View, so no cast can fail here.
    return new PSessionChatAudioContentBinding(rootView, audioView);
  }
}
