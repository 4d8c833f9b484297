/*
 * Holds typed references to the view_chat_share_right layout: date and read-state texts, two
 * images and a progress bar under a RelativeLayout root. Both inflate overloads build the tree and
 * pass it to bind. bind checks the five children in order and throws, naming the first one absent.
 * Otherwise it calls the private constructor with them.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ViewChatShareRightBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView dateTime;

  @NonNull
  public final ImageView headImage;

  @NonNull
  public final ProgressBar messageProgress;

  @NonNull
  public final TextView messageReadState;

  @NonNull
  public final ImageView messageState;

  /**
   * Same object as rootView: bind assigns the root cast to RelativeLayout rather than searching
   * for a child.
   */
  @NonNull
  public final RelativeLayout viewChatImageRightLayout;

  private ViewChatShareRightBinding(@NonNull RelativeLayout rootView, @NonNull TextView dateTime,
      @NonNull ImageView headImage, @NonNull ProgressBar messageProgress,
      @NonNull TextView messageReadState, @NonNull ImageView messageState,
      @NonNull RelativeLayout viewChatImageRightLayout) {
    this.rootView = rootView;
    this.dateTime = dateTime;
    this.headImage = headImage;
    this.messageProgress = messageProgress;
    this.messageReadState = messageReadState;
    this.messageState = messageState;
    this.viewChatImageRightLayout = viewChatImageRightLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChatShareRightBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChatShareRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the inflater returns the layout's own root. Attaching is left to addView below,
    // which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_chat_share_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChatShareRightBinding bind(@NonNull View rootView) {
    // Each lookup that fails breaks out so the missing view's id can be reported.
    int id;
    // id records each id just before its lookup, so the first missing view wins. If
    // message_progress and message_read_state are both absent, only message_progress is reported.
    missingId: {
      id = R.id.date_time;
      TextView dateTime = (TextView) rootView.findViewById(id);
      if (dateTime == null) {
        break missingId;
      }

      id = R.id.head_image;
      ImageView headImage = (ImageView) rootView.findViewById(id);
      if (headImage == null) {
        break missingId;
      }

      id = R.id.message_progress;
      // A view with this id of another type throws ClassCastException at the cast, not the
      // missing-id exception.
      ProgressBar messageProgress = (ProgressBar) rootView.findViewById(id);
      if (messageProgress == null) {
        break missingId;
      }

      id = R.id.message_read_state;
      TextView messageReadState = (TextView) rootView.findViewById(id);
      if (messageReadState == null) {
        break missingId;
      }

      id = R.id.message_state;
      ImageView messageState = (ImageView) rootView.findViewById(id);
      if (messageState == null) {
        break missingId;
      }

      RelativeLayout viewChatImageRightLayout = (RelativeLayout) rootView;

      return new ViewChatShareRightBinding((RelativeLayout) rootView, dateTime, headImage,
          messageProgress, messageReadState, messageState, viewChatImageRightLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
