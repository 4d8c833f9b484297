/*
 * Binds the p_session_layout_video_state_view layout: it inflates the layout if asked, then
 * resolves four children by ID into typed fields. videoStateView is not looked up as a child. It
 * is the root view itself, so it and getRoot always refer to the same object. Any child missing
 * from the hierarchy makes bind throw, naming the resource.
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

/**
 * A view binding class for the layout file R.layout.p_session_layout_video_state_view
 */
public final class PSessionLayoutVideoStateViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView ivSound;

  @NonNull
  public final TextView time;

  /**
   * Holds the root cast to ConstraintLayout, the same object as rootView, and not a separate
   * child.
   */
  @NonNull
  public final ConstraintLayout videoStateView;

  private PSessionLayoutVideoStateViewBinding(@NonNull ConstraintLayout rootView,
                                              @NonNull TextView description, @NonNull ImageView icon,
                                              @NonNull ImageView ivSound, @NonNull TextView time,
                                              @NonNull ConstraintLayout videoStateView
  ) {
    this.rootView = rootView;
    this.description = description;
    this.icon = icon;
    this.ivSound = ivSound;
    this.time = time;
    this.videoStateView = videoStateView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PSessionLayoutVideoStateViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSessionLayoutVideoStateViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is not asked to attach, so root is always the layout's top view; attaching, if
    // requested, happens on the next lines.
    View root = inflater.inflate(R.layout.p_session_layout_video_state_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSessionLayoutVideoStateViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order (description, icon, iv_sound, time), and the first one to
    // return null decides which ID is reported.
    missingId: {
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

      id = R.id.iv_sound;
      ImageView ivSound = rootView.findViewById(id);
      if (ivSound == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      // The root is reused here without a findViewById call, so no presence check is needed for
      // this field.
      ConstraintLayout videoStateView = (ConstraintLayout) rootView;

      // The root is cast twice to the same type; if it is not a ConstraintLayout, the first cast
      // already throws ClassCastException.
      return new PSessionLayoutVideoStateViewBinding((ConstraintLayout) rootView, description, icon,
          ivSound, time, videoStateView);
    }
    // Reached only through a break, so id is always one of the four looked-up IDs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
