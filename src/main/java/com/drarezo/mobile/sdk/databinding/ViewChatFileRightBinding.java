/*
 * Gives typed, non-null access to the views of the view_chat_file_right resource. inflate builds
 * the tree and passes it to bind. bind looks up date_time, head_image, message_progress,
 * message_read_state and message_state in that order and constructs the binding only when all five
 * exist. The RelativeLayout root doubles as viewChatImageRightLayout, and the first missing child
 * ends binding with a NullPointerException naming its resource.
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

public final class ViewChatFileRightBinding implements ViewBinding {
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
   * Same object as rootView; bind assigns the root rather than searching by id.
   */
  @NonNull
  public final RelativeLayout viewChatImageRightLayout;

  private ViewChatFileRightBinding(@NonNull RelativeLayout rootView, @NonNull TextView dateTime,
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
  public static ViewChatFileRightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChatFileRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only supplies layout params. Attaching is done below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_chat_file_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChatFileRightBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup records its id before searching, so the break leaves the failing id. When
    // several views are missing, the earliest in this order is named.
    missingId: {
      id = R.id.date_time;
      TextView dateTime = rootView.findViewById(id);
      if (dateTime == null) {
        break missingId;
      }

      id = R.id.head_image;
      ImageView headImage = rootView.findViewById(id);
      if (headImage == null) {
        break missingId;
      }

      id = R.id.message_progress;
      // The generic findViewById result is cast to ProgressBar at this assignment. A view with
      // this id of another type therefore throws ClassCastException rather than the missing-view
      // error.
      ProgressBar messageProgress = rootView.findViewById(id);
      if (messageProgress == null) {
        break missingId;
      }

      id = R.id.message_read_state;
      TextView messageReadState = rootView.findViewById(id);
      if (messageReadState == null) {
        break missingId;
      }

      id = R.id.message_state;
      ImageView messageState = rootView.findViewById(id);
      if (messageState == null) {
        break missingId;
      }

      RelativeLayout viewChatImageRightLayout = (RelativeLayout) rootView;

      return new ViewChatFileRightBinding((RelativeLayout) rootView, dateTime, headImage,
          messageProgress, messageReadState, messageState, viewChatImageRightLayout);
    }
    // For a layout lacking message_read_state, three lookups pass and id holds
    // R.id.message_read_state. getResourceName then yields its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
