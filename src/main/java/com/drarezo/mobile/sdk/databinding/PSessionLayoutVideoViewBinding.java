/*
 * Turns the p_session_layout_video_view layout into a binding whose root is a ConstraintLayout and
 * whose five children include a VideoProgressButton and a FrameLayout around the thumbnail.
 * inflate builds the view tree and hands it to bind. bind finds each child by ID, assigns it to a
 * local of the expected type, and then calls the private constructor. A child that cannot be found
 * stops binding with a NullPointerException that names its resource entry.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.branoro.widget.VideoProgressButton;

/**
 * A view binding class for the layout file R.layout.p_session_layout_video_view
 */
public final class PSessionLayoutVideoViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView processTv;

  /**
   * Typed as VideoProgressButton; the view under progress_btn must be that class or a subclass.
   */
  @NonNull
  public final VideoProgressButton progressBtn;

  @NonNull
  public final TextView size;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final FrameLayout thumbnailWrapper;

  /**
   * Only bind calls this, passing views it has already checked for null.
   */
  private PSessionLayoutVideoViewBinding(@NonNull ConstraintLayout rootView,
                                         @NonNull TextView processTv,
                                         @NonNull VideoProgressButton progressBtn,
                                         @NonNull TextView size, @NonNull ImageView thumbnail,
                                         @NonNull FrameLayout thumbnailWrapper
  ) {
    this.rootView = rootView;
    this.processTv = processTv;
    this.progressBtn = progressBtn;
    this.size = size;
    this.thumbnail = thumbnail;
    this.thumbnailWrapper = thumbnailWrapper;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PSessionLayoutVideoViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form that neither resolves layout params against a parent nor attaches.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSessionLayoutVideoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is kept separate from inflation so that bind always receives the layout root, not
    // the container.
    View root = inflater.inflate(R.layout.p_session_layout_video_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSessionLayoutVideoViewBinding bind(@NonNull View rootView) {
    int id;
    // findViewById searches rootView and all its descendants. Assigning its generic result to a
    // typed local casts it, so a view of the wrong class throws ClassCastException here instead of
    // being reported as missing.
    missingId: {
      id = R.id.process_tv;
      TextView processTv = rootView.findViewById(id);
      if (processTv == null) {
        break missingId;
      }

      id = R.id.progress_btn;
      VideoProgressButton progressBtn = rootView.findViewById(id);
      if (progressBtn == null) {
        break missingId;
      }

      id = R.id.size;
      TextView size = rootView.findViewById(id);
      if (size == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView thumbnail = rootView.findViewById(id);
      if (thumbnail == null) {
        break missingId;
      }

      // The wrapper is a distinct child found by ID, not the root, unlike wrapper fields that
      // reuse the root view.
      id = R.id.thumbnail_wrapper;
      FrameLayout thumbnailWrapper = rootView.findViewById(id);
      if (thumbnailWrapper == null) {
        break missingId;
      }

      return new PSessionLayoutVideoViewBinding((ConstraintLayout) rootView, processTv,
          progressBtn, size, thumbnail, thumbnailWrapper);
    }
    // For example, if thumbnail is absent, control leaves the block with id equal to
    // R.id.thumbnail, and that entry's name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
