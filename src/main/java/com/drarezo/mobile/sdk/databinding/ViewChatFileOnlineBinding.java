/*
 * Gives typed access to the views of the view_chat_file_online resource. bind checks that
 * date_time and text exist before constructing, and inflate builds the tree and delegates to bind.
 * The LinearLayout root is exposed both by getRoot and as layoutFrom, and a missing child becomes
 * a NullPointerException naming its resource.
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

public final class ViewChatFileOnlineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dateTime;

  /**
   * Same object as rootView, taken from the root rather than found by id.
   */
  @NonNull
  public final LinearLayout layoutFrom;

  @NonNull
  public final TextView text;

  private ViewChatFileOnlineBinding(@NonNull LinearLayout rootView, @NonNull TextView dateTime,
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
  public static ViewChatFileOnlineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChatFileOnlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null. Adding happens here before bind, so a
    // bind failure leaves the root attached.
    View root = inflater.inflate(R.layout.view_chat_file_online, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChatFileOnlineBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.date_time;
      TextView dateTime = rootView.findViewById(id);
      if (dateTime == null) {
        break missingId;
      }

      // Placed after the date_time check, so a missing date_time is reported before a wrong root
      // type surfaces as ClassCastException.
      LinearLayout layoutFrom = (LinearLayout) rootView;

      id = R.id.text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      return new ViewChatFileOnlineBinding((LinearLayout) rootView, dateTime, layoutFrom, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
