/*
 * Binds the views of one chat-video row layout so callers can use typed fields instead of repeated
 * findViewById calls. Either inflate overload builds the tree from R.layout.view_chat_video_right
 * and passes its root to bind. bind can also be called directly on a tree that is already
 * inflated. bind looks up each required child by id and builds the instance only if every lookup
 * succeeds; otherwise it throws a NullPointerException naming the first id that was not found. All
 * fields are final, so an instance keeps the views found at bind time.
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
import com.drarezo.session.widget.LoadingImageView;
import com.branoro.widget.VideoProgressButton;

public final class ViewChatVideoRightBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView chatVideoDurationFilesize;

  @NonNull
  public final LoadingImageView chatVideoThum;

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

  @NonNull
  public final VideoProgressButton videoProgress;

  @NonNull
  public final RelativeLayout viewChatImageRightLayout;

  private ViewChatVideoRightBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView chatVideoDurationFilesize, @NonNull LoadingImageView chatVideoThum,
      @NonNull TextView dateTime, @NonNull ImageView headImage, @NonNull ProgressBar messageProgress,
      @NonNull TextView messageReadState, @NonNull ImageView messageState,
      @NonNull VideoProgressButton videoProgress, @NonNull RelativeLayout viewChatImageRightLayout) {
    this.rootView = rootView;
    this.chatVideoDurationFilesize = chatVideoDurationFilesize;
    this.chatVideoThum = chatVideoThum;
    this.dateTime = dateTime;
    this.headImage = headImage;
    this.messageProgress = messageProgress;
    this.messageReadState = messageReadState;
    this.messageState = messageState;
    this.videoProgress = videoProgress;
    this.viewChatImageRightLayout = viewChatImageRightLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChatVideoRightBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the inflated root's layout_* attributes have nothing to resolve against;
    // the caller supplies LayoutParams when adding the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChatVideoRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout's own root, not the parent,
    // which is what bind needs. parent still shapes the root's LayoutParams. If attachToParent is
    // true with a null parent, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.view_chat_video_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChatVideoRightBinding bind(@NonNull View rootView) {
    // id always holds the id most recently looked up, so after a break it names the first view
    // that was missing. For example, if head_image is absent, the checks stop there and the
    // message reports that id.
    int id;
    missingId: {
      id = R.id.chat_video_duration_filesize;
      TextView chatVideoDurationFilesize = rootView.findViewById(id);
      if (chatVideoDurationFilesize == null) {
        break missingId;
      }

      id = R.id.chat_video_thum;
      LoadingImageView chatVideoThum = rootView.findViewById(id);
      if (chatVideoThum == null) {
        break missingId;
      }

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

      id = R.id.video_progress;
      VideoProgressButton videoProgress = rootView.findViewById(id);
      if (videoProgress == null) {
        break missingId;
      }

      // No lookup is done here, because this field is the root itself. The cast throws
      // ClassCastException if the layout root is not a RelativeLayout.
      RelativeLayout viewChatImageRightLayout = (RelativeLayout) rootView;

      return new ViewChatVideoRightBinding((RelativeLayout) rootView, chatVideoDurationFilesize,
          chatVideoThum, dateTime, headImage, messageProgress, messageReadState, messageState,
          videoProgress, viewChatImageRightLayout);
    }
    // Reached only through a break; getResourceName turns the numeric id into its readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
