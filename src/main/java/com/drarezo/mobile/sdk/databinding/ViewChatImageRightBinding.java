/*
 * Gives typed, non-null access to the views of the view_chat_image_right resource. inflate builds
 * the tree and passes it to bind. bind looks up seven children, from chat_image through
 * message_state, and calls the private constructor only when all were found. The RelativeLayout
 * root doubles as viewChatImageRightLayout. The first child that cannot be found ends binding with
 * a NullPointerException naming its resource, so a returned binding never holds a null field.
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

public final class ViewChatImageRightBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LoadingImageView chatImage;

  @NonNull
  public final TextView dateTime;

  @NonNull
  public final ImageView headImage;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final ProgressBar messageProgress;

  @NonNull
  public final TextView messageReadState;

  @NonNull
  public final ImageView messageState;

  /**
   * Same object as rootView, assigned from the root rather than found by id.
   */
  @NonNull
  public final RelativeLayout viewChatImageRightLayout;

  /**
   * Private, so only bind creates instances, after checking every argument.
   */
  private ViewChatImageRightBinding(@NonNull RelativeLayout rootView,
      @NonNull LoadingImageView chatImage, @NonNull TextView dateTime, @NonNull ImageView headImage,
      @NonNull ImageView ivLoading, @NonNull ProgressBar messageProgress,
      @NonNull TextView messageReadState, @NonNull ImageView messageState,
      @NonNull RelativeLayout viewChatImageRightLayout) {
    this.rootView = rootView;
    this.chatImage = chatImage;
    this.dateTime = dateTime;
    this.headImage = headImage;
    this.ivLoading = ivLoading;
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
  public static ViewChatImageRightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChatImageRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets parent supply layout params. attachToParent
    // true then requires a non-null parent, and the root is attached before bind can fail.
    View root = inflater.inflate(R.layout.view_chat_image_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChatImageRightBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup stores its id before searching, so a break leaves the failing one. When several
    // views are missing, the earliest in this order is named.
    missingId: {
      id = R.id.chat_image;
      // The generic result is cast to LoadingImageView on assignment, so a chat_image view of
      // another class throws ClassCastException instead of the missing-view error.
      LoadingImageView chatImage = rootView.findViewById(id);
      if (chatImage == null) {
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

      id = R.id.iv_loading;
      ImageView ivLoading = rootView.findViewById(id);
      if (ivLoading == null) {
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

      // Reached only after all seven lookups succeed; a non-RelativeLayout root fails here with
      // ClassCastException.
      RelativeLayout viewChatImageRightLayout = (RelativeLayout) rootView;

      return new ViewChatImageRightBinding((RelativeLayout) rootView, chatImage, dateTime,
          headImage, ivLoading, messageProgress, messageReadState, messageState,
          viewChatImageRightLayout);
    }
    // If message_progress is missing, four lookups pass and id holds R.id.message_progress.
    // getResourceName then expands it for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
