/*
 * Holds typed references to the view_chat_video_left layout: three texts, an ImageView, a
 * LoadingImageView and a VideoProgressButton under a RelativeLayout root. Both inflate overloads
 * build the tree and pass it to bind. bind searches the six children in a fixed order and throws,
 * naming the first one absent. Otherwise it calls the private constructor. The root also fills
 * viewChatImageRightLayout, so that field and getRoot return the same object.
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
import com.drarezo.session.widget.LoadingImageView;
import com.branoro.widget.VideoProgressButton;

public final class ViewChatVideoLeftBinding implements ViewBinding {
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
  public final TextView nickName;

  @NonNull
  public final VideoProgressButton videoProgress;

  @NonNull
  public final RelativeLayout viewChatImageRightLayout;

  private ViewChatVideoLeftBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView chatVideoDurationFilesize, @NonNull LoadingImageView chatVideoThum,
      @NonNull TextView dateTime, @NonNull ImageView headImage, @NonNull TextView nickName,
      @NonNull VideoProgressButton videoProgress,
      @NonNull RelativeLayout viewChatImageRightLayout) {
    this.rootView = rootView;
    this.chatVideoDurationFilesize = chatVideoDurationFilesize;
    this.chatVideoThum = chatVideoThum;
    this.dateTime = dateTime;
    this.headImage = headImage;
    this.nickName = nickName;
    this.videoProgress = videoProgress;
    this.viewChatImageRightLayout = viewChatImageRightLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChatVideoLeftBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is inflated without container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChatVideoLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflation from attaching. addView below does it and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_chat_video_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChatVideoLeftBinding bind(@NonNull View rootView) {
    // Each lookup that fails breaks out so the missing view's id can be reported.
    int id;
    // id is set before each lookup, so a break reports the first missing view. With
    // chat_video_duration_filesize present and chat_video_thum missing, chat_video_thum is named
    // even if video_progress is missing too.
    missingId: {
      id = R.id.chat_video_duration_filesize;
      TextView chatVideoDurationFilesize = (TextView) rootView.findViewById(id);
      if (chatVideoDurationFilesize == null) {
        break missingId;
      }

      id = R.id.chat_video_thum;
      // A view with this id that is not a LoadingImageView throws ClassCastException at the cast
      // instead of the missing-id report.
      LoadingImageView chatVideoThum = (LoadingImageView) rootView.findViewById(id);
      if (chatVideoThum == null) {
        break missingId;
      }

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

      id = R.id.nick_name;
      TextView nickName = (TextView) rootView.findViewById(id);
      if (nickName == null) {
        break missingId;
      }

      id = R.id.video_progress;
      VideoProgressButton videoProgress = (VideoProgressButton) rootView.findViewById(id);
      if (videoProgress == null) {
        break missingId;
      }

      // Cast of the root itself; a root that is not a RelativeLayout throws ClassCastException
      // here.
      RelativeLayout viewChatImageRightLayout = (RelativeLayout) rootView;

      return new ViewChatVideoLeftBinding((RelativeLayout) rootView, chatVideoDurationFilesize,
          chatVideoThum, dateTime, headImage, nickName, videoProgress, viewChatImageRightLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
