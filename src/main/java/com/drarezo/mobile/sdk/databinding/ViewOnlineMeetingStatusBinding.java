/*
 * Binds the view_online_meeting_status layout: a RelativeLayout root with a close ImageView and a
 * message TextView. inflate builds the tree and calls bind, which looks up both children by ID and
 * throws a NullPointerException naming the first one missing. A returned binding therefore never
 * has null fields.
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

/**
 * Original file: view_online_meeting_status.xml
 */
public final class ViewOnlineMeetingStatusBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView onlineMeetingClose;

  @NonNull
  public final TextView onlineMeetingMsg;

  private ViewOnlineMeetingStatusBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView onlineMeetingClose, @NonNull TextView onlineMeetingMsg) {
    this.rootView = rootView;
    this.onlineMeetingClose = onlineMeetingClose;
    this.onlineMeetingMsg = onlineMeetingMsg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOnlineMeetingStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOnlineMeetingStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView call below; if attachToParent is true and parent is null,
    // that call throws.
    View root = inflater.inflate(R.layout.view_online_meeting_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOnlineMeetingStatusBinding bind(@NonNull View rootView) {
    int id;
    // Checks run close first, then message, and id is overwritten before each lookup. If both are
    // absent, the message names online_meeting_close, the first one checked.
    missingId: {
      id = R.id.online_meeting_close;
      ImageView onlineMeetingClose = rootView.findViewById(id);
      if (onlineMeetingClose == null) {
        break missingId;
      }

      id = R.id.online_meeting_msg;
      TextView onlineMeetingMsg = rootView.findViewById(id);
      if (onlineMeetingMsg == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, so a root of another type throws
      // ClassCastException after both children have been found.
      return new ViewOnlineMeetingStatusBinding((RelativeLayout) rootView, onlineMeetingClose,
          onlineMeetingMsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
