/*
 * Binds a ConstraintLayout that shows an icon, a description, a time and a countdown text. The
 * root itself is exposed as audioStateView, so getRoot and audioStateView return the same object.
 * Both inflate overloads pass the new view to bind. bind can also be called on an existing view,
 * and it throws as soon as a required child is missing.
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

public final class PSessionLayoutAudioStateViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout audioStateView;

  @NonNull
  public final TextView countdownTv;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView time;

  private PSessionLayoutAudioStateViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout audioStateView, @NonNull TextView countdownTv,
      @NonNull TextView description, @NonNull ImageView icon, @NonNull TextView time) {
    this.rootView = rootView;
    this.audioStateView = audioStateView;
    this.countdownTv = countdownTv;
    this.description = description;
    this.icon = icon;
    this.time = time;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PSessionLayoutAudioStateViewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_* attributes produce no LayoutParams; the caller's
    // container decides the size when the view is added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSessionLayoutAudioStateViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This is inflated with attachToRoot false and attached only through addView, so
    // attachToParent true requires a non-null parent, or this throws NullPointerException.
    View root = inflater.inflate(R.layout.p_session_layout_audio_state_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSessionLayoutAudioStateViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException, never with the missing-ID message.
      ConstraintLayout audioStateView = (ConstraintLayout) rootView;

      // Lookups go countdown_tv, description, icon, time, and id keeps the last one tried. For
      // example, with description and time both absent, the exception names only description.
      id = R.id.countdown_tv;
      TextView countdownTv = rootView.findViewById(id);
      if (countdownTv == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      return new PSessionLayoutAudioStateViewBinding((ConstraintLayout) rootView, audioStateView,
          countdownTv, description, icon, time);
    }
    // getResourceName gives the full package:type/entry name for the failing ID; it throws
    // Resources.NotFoundException if the ID cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
