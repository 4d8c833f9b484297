/*
 * Binds a left-side location chat item. inflate builds the tree from view_chat_location_left and
 * passes its root to bind. bind finds the image, date, head image and nick name views by ID and
 * stores them along with the root. The RelativeLayout root also serves as
 * viewChatImageRightLayout, and the first absent ID ends bind with a NullPointerException naming
 * it.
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

public final class ViewChatLocationLeftBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LoadingImageView chatImage;

  @NonNull
  public final TextView dateTime;

  @NonNull
  public final ImageView headImage;

  @NonNull
  public final TextView nickName;

  /**
   * Same object as rootView; bind assigns the cast root here rather than looking up an ID.
   */
  @NonNull
  public final RelativeLayout viewChatImageRightLayout;

  private ViewChatLocationLeftBinding(@NonNull RelativeLayout rootView,
      @NonNull LoadingImageView chatImage, @NonNull TextView dateTime, @NonNull ImageView headImage,
      @NonNull TextView nickName, @NonNull RelativeLayout viewChatImageRightLayout) {
    this.rootView = rootView;
    this.chatImage = chatImage;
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
  public static ViewChatLocationLeftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChatLocationLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params here. The next line does the attaching, and it needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_chat_location_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChatLocationLeftBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order chat_image, date_time, head_image, nick_name. id keeps the last one
    // tried, so the thrown message names the first view found absent.
    missingId: {
      id = R.id.chat_image;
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

      id = R.id.nick_name;
      TextView nickName = rootView.findViewById(id);
      if (nickName == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a RelativeLayout.
      RelativeLayout viewChatImageRightLayout = (RelativeLayout) rootView;

      return new ViewChatLocationLeftBinding((RelativeLayout) rootView, chatImage, dateTime,
          headImage, nickName, viewChatImageRightLayout);
    }
    // Converts the failing integer ID into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
