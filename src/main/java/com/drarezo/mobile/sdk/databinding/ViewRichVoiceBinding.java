/*
 * Binds the view_rich_voice layout: a LinearLayout root, also exposed as voiceLayout, containing a
 * TextView voice_length and the ImageViews voice_play and voice_waveform. inflate creates the
 * tree, and bind looks up each child once into a final field. bind throws when a child is missing,
 * so every field of a returned object is non-null.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ViewRichVoiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object getRoot() returns, because bind takes it from the root view rather
   * than from a lookup.
   */
  @NonNull
  public final LinearLayout voiceLayout;

  @NonNull
  public final TextView voiceLength;

  @NonNull
  public final ImageView voicePlay;

  @NonNull
  public final ImageView voiceWaveform;

  private ViewRichVoiceBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout voiceLayout,
      @NonNull TextView voiceLength, @NonNull ImageView voicePlay,
      @NonNull ImageView voiceWaveform) {
    this.rootView = rootView;
    this.voiceLayout = voiceLayout;
    this.voiceLength = voiceLength;
    this.voicePlay = voicePlay;
    this.voiceWaveform = voiceWaveform;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRichVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRichVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, so parent only supplies layout parameters. Attaching with a null parent
    // fails in addView.
    View root = inflater.inflate(R.layout.view_rich_voice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRichVoiceBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id left in "id".
    int id;
    missingId: {
      // The root is cast before any id is assigned, so a root of the wrong type throws
      // ClassCastException rather than the missing-view exception.
      LinearLayout voiceLayout = (LinearLayout) rootView;

      id = R.id.voice_length;
      TextView voiceLength = (TextView) rootView.findViewById(id);
      if (voiceLength == null) {
        break missingId;
      }

      id = R.id.voice_play;
      ImageView voicePlay = (ImageView) rootView.findViewById(id);
      if (voicePlay == null) {
        break missingId;
      }

      id = R.id.voice_waveform;
      ImageView voiceWaveform = (ImageView) rootView.findViewById(id);
      if (voiceWaveform == null) {
        break missingId;
      }

      return new ViewRichVoiceBinding((LinearLayout) rootView, voiceLayout, voiceLength, voicePlay,
          voiceWaveform);
    }
    // id always holds one of voice_length, voice_play or voice_waveform here, since only those
    // lookups can break out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
