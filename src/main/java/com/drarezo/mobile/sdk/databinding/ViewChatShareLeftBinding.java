/*
 * Holds typed references to the view_chat_share_left layout: a date text, an avatar image and a
 * nickname text under a RelativeLayout root. Both inflate overloads build the tree and pass it to
 * bind. bind finds the three children by id and throws, naming the first one absent. Otherwise it
 * builds the instance through the private constructor.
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

public final class ViewChatShareLeftBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView dateTime;

  @NonNull
  public final ImageView headImage;

  @NonNull
  public final TextView nickName;

  /**
   * Filled by bind with the root itself cast to RelativeLayout, so it never needs a lookup and is
   * the same object as rootView.
   */
  @NonNull
  public final RelativeLayout viewChatImageRightLayout;

  private ViewChatShareLeftBinding(@NonNull RelativeLayout rootView, @NonNull TextView dateTime,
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
  public static ViewChatShareLeftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChatShareLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only gives layout params here. addView below does the attaching, so a true
    // attachToParent with a null parent fails there.
    View root = inflater.inflate(R.layout.view_chat_share_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChatShareLeftBinding bind(@NonNull View rootView) {
    // Each lookup that fails breaks out so the missing view's id can be reported.
    int id;
    // After a break, id still holds the id that failed. With date_time found and head_image
    // absent, the message names head_image and nick_name is never searched.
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

      id = R.id.nick_name;
      TextView nickName = (TextView) rootView.findViewById(id);
      if (nickName == null) {
        break missingId;
      }

      RelativeLayout viewChatImageRightLayout = (RelativeLayout) rootView;

      return new ViewChatShareLeftBinding((RelativeLayout) rootView, dateTime, headImage, nickName,
          viewChatImageRightLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
