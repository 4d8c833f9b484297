/*
 * Inflates the audio review layout and binds its duration text, play/pause icon, cancel and send
 * labels and the two RelativeLayout containers into final fields. The inflate overloads create the
 * view tree and hand it to bind, the only route to an instance since the constructor is private.
 * bind checks the six ids in declaration order and, on the first absent one, throws a
 * NullPointerException naming that resource.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ViewDialogAudioReviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView recordDuration;

  @NonNull
  public final ImageView recordPlayAndPause;

  @NonNull
  public final TextView recordReviewCancel;

  @NonNull
  public final TextView recordReviewSend;

  @NonNull
  public final RelativeLayout viewRecordPlay;

  @NonNull
  public final RelativeLayout viewRecordReview;

  private ViewDialogAudioReviewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView recordDuration, @NonNull ImageView recordPlayAndPause,
      @NonNull TextView recordReviewCancel, @NonNull TextView recordReviewSend,
      @NonNull RelativeLayout viewRecordPlay, @NonNull RelativeLayout viewRecordReview) {
    this.rootView = rootView;
    this.recordDuration = recordDuration;
    this.recordPlayAndPause = recordPlayAndPause;
    this.recordReviewCancel = recordReviewCancel;
    this.recordReviewSend = recordReviewSend;
    this.viewRecordPlay = viewRecordPlay;
    this.viewRecordReview = viewRecordReview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDialogAudioReviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, delegating to the three-argument overload.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDialogAudioReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_dialog_audio_review, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; the view is added after
      // inflation so the returned binding still wraps the layout root, not the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDialogAudioReviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is reassigned before each lookup so the failure path below can report exactly which
      // view was absent, e.g. record_play_and_pause if only record_duration was found.
      id = R.id.record_duration;
      TextView recordDuration = rootView.findViewById(id);
      if (recordDuration == null) {
        break missingId;
      }

      id = R.id.record_play_and_pause;
      ImageView recordPlayAndPause = rootView.findViewById(id);
      if (recordPlayAndPause == null) {
        break missingId;
      }

      id = R.id.record_review_cancel;
      TextView recordReviewCancel = rootView.findViewById(id);
      if (recordReviewCancel == null) {
        break missingId;
      }

      id = R.id.record_review_send;
      TextView recordReviewSend = rootView.findViewById(id);
      if (recordReviewSend == null) {
        break missingId;
      }

      id = R.id.view_record_play;
      RelativeLayout viewRecordPlay = rootView.findViewById(id);
      if (viewRecordPlay == null) {
        break missingId;
      }

      id = R.id.view_record_review;
      RelativeLayout viewRecordReview = rootView.findViewById(id);
      if (viewRecordReview == null) {
        break missingId;
      }

      // All six children were found, so none of the final fields can hold null.
      return new ViewDialogAudioReviewBinding((RelativeLayout) rootView, recordDuration,
          recordPlayAndPause, recordReviewCancel, recordReviewSend, viewRecordPlay,
          viewRecordReview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
