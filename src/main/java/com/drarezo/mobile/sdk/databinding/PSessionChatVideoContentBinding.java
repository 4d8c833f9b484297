/*
 * Binds the video_view of the p_session_chat_video_content layout to a VideoView from the session
 * widget package, not the platform class. inflate attaches the layout's views to the given parent
 * and then binds against parent, so getRoot is the caller's container. bind throws a
 * NullPointerException naming video_view if no view carries that id.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.session.widget.VideoView;

public final class PSessionChatVideoContentBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final VideoView videoView;

  private PSessionChatVideoContentBinding(@NonNull View rootView, @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PSessionChatVideoContentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.p_session_chat_video_content, parent);
    return bind(parent);
  }

  /**
   * findViewById searches the whole subtree under rootView, so the first view with this id that it
   * reaches anywhere in that subtree is used.
   */
  @NonNull
  public static PSessionChatVideoContentBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.video_view;
      VideoView videoView = (VideoView) rootView.findViewById(id);
      if (videoView == null) {
        break missingId;
      }

      return new PSessionChatVideoContentBinding(rootView, videoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
