/*
 * Gives typed, non-null access to the views of the view_chat_group_bulletin resource. inflate
 * builds the tree, and bind requires date_time, from, message_read_state and text, in that order,
 * before calling the private constructor. No public field aliases the LinearLayout root; it is
 * reached only through getRoot.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ViewChatGroupBulletinBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dateTime;

  @NonNull
  public final TextView from;

  @NonNull
  public final TextView messageReadState;

  @NonNull
  public final TextView text;

  private ViewChatGroupBulletinBinding(@NonNull LinearLayout rootView, @NonNull TextView dateTime,
      @NonNull TextView from, @NonNull TextView messageReadState, @NonNull TextView text) {
    this.rootView = rootView;
    this.dateTime = dateTime;
    this.from = from;
    this.messageReadState = messageReadState;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChatGroupBulletinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChatGroupBulletinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here. With attachToParent true it must be non-null, and
    // the root is attached before bind can fail.
    View root = inflater.inflate(R.layout.view_chat_group_bulletin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChatGroupBulletinBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The id is written before each search, so a break leaves the failing one. When several views
    // are missing, only the earliest in this order is reported.
    missingId: {
      id = R.id.date_time;
      TextView dateTime = rootView.findViewById(id);
      if (dateTime == null) {
        break missingId;
      }

      id = R.id.from;
      TextView from = rootView.findViewById(id);
      if (from == null) {
        break missingId;
      }

      id = R.id.message_read_state;
      TextView messageReadState = rootView.findViewById(id);
      if (messageReadState == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup, so missing children are reported before a
      // non-LinearLayout root fails with ClassCastException.
      return new ViewChatGroupBulletinBinding((LinearLayout) rootView, dateTime, from,
          messageReadState, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
