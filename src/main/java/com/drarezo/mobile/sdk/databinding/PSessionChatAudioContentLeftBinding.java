/*
 * Binds the p_session_chat_audio_content_left layout to one required McAudioView with id
 * audio_view. Apart from the layout resource, it follows the same steps as the other audio content
 * bindings. inflate needs a non-null parent, inflates into it and binds the parent, so getRoot is
 * the caller's ViewGroup. bind fails with a NullPointerException naming audio_view if the view is
 * absent.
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

public final class PSessionChatAudioContentLeftBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final McAudioView audioView;

  private PSessionChatAudioContentLeftBinding(@NonNull View rootView,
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
  public static PSessionChatAudioContentLeftBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Throws with message "parent" on a null parent, before any inflation.
    Objects.requireNonNull(parent, "parent");
    // The content is attached to parent, so later lookups run over the parent's whole subtree.
    inflater.inflate(R.layout.p_session_chat_audio_content_left, parent);
    return bind(parent);
  }

  @NonNull
  public static PSessionChatAudioContentLeftBinding bind(@NonNull View rootView) {
    int id = R.id.audio_view;
    McAudioView audioView = rootView.findViewById(id);
    if (audioView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Reached only when audio_view was found; the root stays an uncast View.
    return new PSessionChatAudioContentLeftBinding(rootView, audioView);
  }
}
