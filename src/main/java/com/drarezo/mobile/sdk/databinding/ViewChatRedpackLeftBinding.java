/*
 * Binds the left-side red-packet chat item. inflate builds view_chat_redpack_left and hands its
 * root to bind, which finds the date, head image and nick name views. It stores them along with
 * the RelativeLayout root, which is also exposed as viewChatImageRightLayout. The first ID not
 * found stops bind with a NullPointerException naming it, so a returned binding always has every
 * field set.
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

public final class ViewChatRedpackLeftBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView dateTime;

  @NonNull
  public final ImageView headImage;

  @NonNull
  public final TextView nickName;

  /**
   * Same object as rootView; bind assigns the cast root here instead of an ID lookup.
   */
  @NonNull
  public final RelativeLayout viewChatImageRightLayout;

  private ViewChatRedpackLeftBinding(@NonNull RelativeLayout rootView, @NonNull TextView dateTime,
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
  public static ViewChatRedpackLeftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChatRedpackLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so parent only supplies layout params; attaching below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_chat_redpack_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChatRedpackLeftBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order date_time, head_image, nick_name, and id keeps the last one tried.
    // If only nick_name is absent, the message names nick_name.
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

      // Throws ClassCastException if the layout root is not a RelativeLayout.
      RelativeLayout viewChatImageRightLayout = (RelativeLayout) rootView;

      return new ViewChatRedpackLeftBinding((RelativeLayout) rootView, dateTime, headImage,
          nickName, viewChatImageRightLayout);
    }
    // getResourceName turns the failing integer ID into its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
