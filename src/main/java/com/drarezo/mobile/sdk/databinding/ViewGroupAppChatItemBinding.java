/*
 * Binds the group app chat item, a CardView root holding an icon image and a text label, into
 * final fields. inflate builds the tree and passes it to bind, which finds both children by id and
 * throws a NullPointerException naming the first one absent.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ViewGroupAppChatItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView groupAppIcon;

  @NonNull
  public final TextView groupAppText;

  private ViewGroupAppChatItemBinding(@NonNull CardView rootView, @NonNull ImageView groupAppIcon,
      @NonNull TextView groupAppText) {
    this.rootView = rootView;
    this.groupAppIcon = groupAppIcon;
    this.groupAppText = groupAppText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGroupAppChatItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGroupAppChatItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_group_app_chat_item, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true; it was passed to inflate only for
      // layout params.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGroupAppChatItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.group_app_icon;
      ImageView groupAppIcon = rootView.findViewById(id);
      if (groupAppIcon == null) {
        break missingId;
      }

      id = R.id.group_app_text;
      TextView groupAppText = rootView.findViewById(id);
      if (groupAppText == null) {
        break missingId;
      }

      // The root is cast to CardView, so binding a root of another type throws ClassCastException.
      return new ViewGroupAppChatItemBinding((CardView) rootView, groupAppIcon, groupAppText);
    }
    // If group_app_icon is missing, group_app_text is never looked up and the message names only
    // the icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
