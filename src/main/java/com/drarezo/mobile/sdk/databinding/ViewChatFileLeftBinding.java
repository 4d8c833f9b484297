/*
 * Gives typed, non-null access to the views of the view_chat_file_left resource. inflate builds
 * the tree, and bind looks up date_time, head_image and nick_name in that order before calling the
 * private constructor. The RelativeLayout root also fills viewChatImageRightLayout, and the first
 * missing child ends binding with a NullPointerException naming its resource.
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

public final class ViewChatFileLeftBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView dateTime;

  @NonNull
  public final ImageView headImage;

  @NonNull
  public final TextView nickName;

  /**
   * Same object as rootView; no id lookup is made for it.
   */
  @NonNull
  public final RelativeLayout viewChatImageRightLayout;

  private ViewChatFileLeftBinding(@NonNull RelativeLayout rootView, @NonNull TextView dateTime,
      @NonNull ImageView headImage, @NonNull TextView nickName,
      @NonNull RelativeLayout viewChatImageRightLayout) {
    this.rootView = rootView;
    this.dateTime = dateTime;
    this.headImage = headImage;
    this.nickName = nickName;
    this.viewChatImageRightLayout = viewChatImageRightLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChatFileLeftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChatFileLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only supplies layout params. When attachToParent is true, parent must be
    // non-null, because addView is called on it before bind runs.
    View root = inflater.inflate(R.layout.view_chat_file_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChatFileLeftBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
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

      id = R.id.nick_name;
      TextView nickName = rootView.findViewById(id);
      if (nickName == null) {
        break missingId;
      }

      // This cast runs only after all three lookups succeed, so missing children are reported
      // before a non-RelativeLayout root fails with ClassCastException.
      RelativeLayout viewChatImageRightLayout = (RelativeLayout) rootView;

      return new ViewChatFileLeftBinding((RelativeLayout) rootView, dateTime, headImage, nickName,
          viewChatImageRightLayout);
    }
    // If only nick_name is missing, the first two lookups pass and id still holds R.id.nick_name
    // when getResourceName builds the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
