/*
 * Binds the p_session_chat_audio_call_content layout, which has one required TextView with id
 * text. inflate requires a non-null parent, inflates the layout into it and binds against the
 * parent, so getRoot returns that parent.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

import java.util.Objects;

public final class PSessionChatAudioCallContentBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView text;

  private PSessionChatAudioCallContentBinding(@NonNull View rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PSessionChatAudioCallContentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Throws a NullPointerException with message "parent" before inflation if no parent is given.
    Objects.requireNonNull(parent, "parent");
    // Two-argument inflate attaches the content to parent, so the binding's root is the parent
    // itself.
    inflater.inflate(R.layout.p_session_chat_audio_call_content, parent);
    return bind(parent);
  }

  @NonNull
  public static PSessionChatAudioCallContentBinding bind(@NonNull View rootView) {
    // A single lookup, so it throws directly instead of using a labeled break block.
    int id = R.id.text;
    TextView text = rootView.findViewById(id);
    if (text == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new PSessionChatAudioCallContentBinding(rootView, text);
  }
}
