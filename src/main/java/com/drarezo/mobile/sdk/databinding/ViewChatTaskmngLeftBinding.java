/*
 * Holds typed references to the view_chat_taskmng_left layout: a date text, an avatar image and a
 * nickname text inside a RelativeLayout root. Both inflate overloads build the tree and call bind.
 * bind finds the three children by id in order and throws with the resource name of the first one
 * absent. Otherwise it builds the instance through the private constructor.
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

public final class ViewChatTaskmngLeftBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView dateTime;

  @NonNull
  public final ImageView headImage;

  @NonNull
  public final TextView nickName;

  /**
   * Not a child: bind sets it to the root cast to RelativeLayout, the same object getRoot returns.
   */
  @NonNull
  public final RelativeLayout viewChatImageRightLayout;

  private ViewChatTaskmngLeftBinding(@NonNull RelativeLayout rootView, @NonNull TextView dateTime,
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
  public static ViewChatTaskmngLeftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChatTaskmngLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent gives layout params only. When attachToParent is true, addView below attaches the
    // root and needs parent to be non-null.
    View root = inflater.inflate(R.layout.view_chat_taskmng_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChatTaskmngLeftBinding bind(@NonNull View rootView) {
    // Each lookup that fails breaks out so the missing view's id can be reported.
    int id;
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

      return new ViewChatTaskmngLeftBinding((RelativeLayout) rootView, dateTime, headImage, nickName,
          viewChatImageRightLayout);
    }
    // Runs only after a break, with id naming the failed lookup. For instance, if nick_name alone
    // is missing, the message names nick_name after date_time and head_image were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
