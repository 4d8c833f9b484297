/*
 * Gives typed access to the views of the view_chat_group_notice resource. bind checks that
 * date_time and text exist before constructing, and inflate delegates to bind. The LinearLayout
 * root is exposed both by getRoot and as layoutFrom, and a missing child becomes a
 * NullPointerException naming its resource.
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

public final class ViewChatGroupNoticeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dateTime;

  /**
   * Same object as rootView; bind takes it from the root without a lookup.
   */
  @NonNull
  public final LinearLayout layoutFrom;

  @NonNull
  public final TextView text;

  private ViewChatGroupNoticeBinding(@NonNull LinearLayout rootView, @NonNull TextView dateTime,
      @NonNull LinearLayout layoutFrom, @NonNull TextView text) {
    this.rootView = rootView;
    this.dateTime = dateTime;
    this.layoutFrom = layoutFrom;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChatGroupNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChatGroupNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent. Attaching precedes bind, so a failed bind still
    // leaves the root in parent.
    View root = inflater.inflate(R.layout.view_chat_group_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChatGroupNoticeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.date_time;
      TextView dateTime = rootView.findViewById(id);
      if (dateTime == null) {
        break missingId;
      }

      // Runs after the date_time check, so a missing date_time is reported even if the root is not
      // a LinearLayout.
      LinearLayout layoutFrom = (LinearLayout) rootView;

      id = R.id.text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      return new ViewChatGroupNoticeBinding((LinearLayout) rootView, dateTime, layoutFrom, text);
    }
    // If only text is missing, date_time passes and id holds R.id.text, so the message carries its
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
