/*
 * Binds the p_session_chat_audio_content_right layout to one required McAudioView with id
 * audio_view. It follows the same steps as the left variant, with only the inflated layout
 * resource differing. inflate requires a non-null parent, attaches the content to it and binds
 * against that parent, which getRoot then returns. bind throws a NullPointerException naming
 * audio_view when it cannot be found.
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

public final class PSessionChatAudioContentRightBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final McAudioView audioView;

  private PSessionChatAudioContentRightBinding(@NonNull View rootView,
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
  public static PSessionChatAudioContentRightBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with message "parent", so inflate never runs without a container.
    Objects.requireNonNull(parent, "parent");
    // Inflates with attachment to parent, which makes parent the view passed to bind.
    inflater.inflate(R.layout.p_session_chat_audio_content_right, parent);
    return bind(parent);
  }

  @NonNull
  public static PSessionChatAudioContentRightBinding bind(@NonNull View rootView) {
    int id = R.id.audio_view;
    McAudioView audioView = rootView.findViewById(id);
    if (audioView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Only reached once audio_view is present; no cast is applied to the root.
    return new PSessionChatAudioContentRightBinding(rootView, audioView);
  }
}
