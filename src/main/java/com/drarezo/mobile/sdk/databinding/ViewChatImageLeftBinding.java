/*
 * Gives typed, non-null access to the views of the view_chat_image_left resource, including a
 * LoadingImageView from com.drarezo.session.widget. inflate builds the tree and hands it to bind.
 * bind looks up chat_image, date_time, head_image, iv_loading and nick_name in that order and
 * constructs only when all exist. The RelativeLayout root doubles as viewChatImageRightLayout, and
 * the first missing child ends binding with a NullPointerException naming its resource.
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

public final class ViewChatImageLeftBinding implements ViewBinding {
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
  public final TextView nickName;

  /**
   * Same object as rootView; bind assigns the root instead of searching by id.
   */
  @NonNull
  public final RelativeLayout viewChatImageRightLayout;

  private ViewChatImageLeftBinding(@NonNull RelativeLayout rootView,
      @NonNull LoadingImageView chatImage, @NonNull TextView dateTime, @NonNull ImageView headImage,
      @NonNull ImageView ivLoading, @NonNull TextView nickName,
      @NonNull RelativeLayout viewChatImageRightLayout) {
    this.rootView = rootView;
    this.chatImage = chatImage;
    this.dateTime = dateTime;
    this.headImage = headImage;
    this.ivLoading = ivLoading;
    this.nickName = nickName;
    this.viewChatImageRightLayout = viewChatImageRightLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChatImageLeftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChatImageLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params. With attachToParent true it must be non-null, and
    // attaching comes before bind.
    View root = inflater.inflate(R.layout.view_chat_image_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChatImageLeftBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.chat_image;
      // The generic result is cast to LoadingImageView on assignment, so a chat_image view of
      // another class throws ClassCastException rather than the missing-view error.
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

      id = R.id.nick_name;
      TextView nickName = rootView.findViewById(id);
      if (nickName == null) {
        break missingId;
      }

      // Runs after all five lookups pass, so missing children are reported before a
      // non-RelativeLayout root fails with ClassCastException.
      RelativeLayout viewChatImageRightLayout = (RelativeLayout) rootView;

      return new ViewChatImageLeftBinding((RelativeLayout) rootView, chatImage, dateTime, headImage,
          ivLoading, nickName, viewChatImageRightLayout);
    }
    // With iv_loading absent, three lookups pass and id holds R.id.iv_loading. getResourceName
    // then gives its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
