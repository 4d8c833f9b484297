/*
 * Binds the p_session_audio_layout views: an audio state icon, a progress SeekBar, a length label,
 * a description, a process layout and the platform text1 view. Unlike the screen bindings, inflate
 * here needs a parent. It inflates the layout straight into that parent and binds against the
 * parent, so the binding's root is the caller's ViewGroup. bind checks six ids in a fixed order
 * and throws, naming the first one missing.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

import java.util.Objects;

public final class PSessionAudioLayoutBinding implements ViewBinding {
  /**
   * Typed as View because the root is whatever parent or view was passed in, not a specific layout
   * class.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView audioLength;

  @NonNull
  public final SeekBar audioProgress;

  @NonNull
  public final ImageView audioStateIcon;

  @NonNull
  public final TextView description;

  @NonNull
  public final LinearLayout processLayout;

  @NonNull
  public final TextView text1;

  private PSessionAudioLayoutBinding(@NonNull View rootView, @NonNull TextView audioLength,
      @NonNull SeekBar audioProgress, @NonNull ImageView audioStateIcon,
      @NonNull TextView description, @NonNull LinearLayout processLayout, @NonNull TextView text1) {
    this.rootView = rootView;
    this.audioLength = audioLength;
    this.audioProgress = audioProgress;
    this.audioStateIcon = audioStateIcon;
    this.description = description;
    this.processLayout = processLayout;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PSessionAudioLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with a NullPointerException carrying the message "parent" before any inflation is
    // attempted.
    Objects.requireNonNull(parent, "parent");
    // The two-argument LayoutInflater.inflate attaches the inflated content to parent. The
    // layout's views therefore become descendants of parent, with no separate root returned.
    inflater.inflate(R.layout.p_session_audio_layout, parent);
    // Binding the parent means the lookups search the whole parent, not just the views added by
    // this inflation.
    return bind(parent);
  }

  @NonNull
  public static PSessionAudioLayoutBinding bind(@NonNull View rootView) {
    // Any view that is not found breaks out with its id for the error message.
    int id;
    // After a break, id holds the failed lookup. For example, if description is missing, the first
    // three views are found, description is reported, and process_layout and text1 are never
    // tried.
    missingId: {
      id = R.id.audio_length;
      TextView audioLength = rootView.findViewById(id);
      if (audioLength == null) {
        break missingId;
      }

      id = R.id.audio_progress;
      SeekBar audioProgress = rootView.findViewById(id);
      if (audioProgress == null) {
        break missingId;
      }

      id = R.id.audio_state_icon;
      ImageView audioStateIcon = rootView.findViewById(id);
      if (audioStateIcon == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.process_layout;
      LinearLayout processLayout = rootView.findViewById(id);
      if (processLayout == null) {
        break missingId;
      }

      // This id comes from the platform's android.R, not the app's R, so an error message would
      // show an android: resource name.
      id = android.R.id.text1;
      TextView text1 = rootView.findViewById(id);
      if (text1 == null) {
        break missingId;
      }

      // No cast is needed because the root is kept as a plain View.
      return new PSessionAudioLayoutBinding(rootView, audioLength, audioProgress, audioStateIcon,
          description, processLayout, text1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
