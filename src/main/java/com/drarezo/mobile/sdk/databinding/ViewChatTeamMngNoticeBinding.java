/*
 * Holds typed references to the view_chat_team_mng_notice layout: a date text, a text view and the
 * LinearLayout root, which also fills layoutFrom. Both inflate overloads build the tree and pass
 * it to bind. bind looks up date_time, then text, and throws, naming the first one absent.
 * Otherwise it calls the private constructor.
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

public final class ViewChatTeamMngNoticeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dateTime;

  /**
   * Set by bind to the root itself, so it is the same LinearLayout as rootView.
   */
  @NonNull
  public final LinearLayout layoutFrom;

  @NonNull
  public final TextView text;

  private ViewChatTeamMngNoticeBinding(@NonNull LinearLayout rootView, @NonNull TextView dateTime,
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
  public static ViewChatTeamMngNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChatTeamMngNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_chat_team_mng_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChatTeamMngNoticeBinding bind(@NonNull View rootView) {
    // Each lookup that fails breaks out so the missing view's id can be reported.
    int id;
    missingId: {
      id = R.id.date_time;
      TextView dateTime = (TextView) rootView.findViewById(id);
      if (dateTime == null) {
        break missingId;
      }

      // Assigned between the two lookups but never searched for, so it can never be the id
      // reported. A root that is not a LinearLayout throws ClassCastException here.
      LinearLayout layoutFrom = (LinearLayout) rootView;

      id = R.id.text;
      TextView text = (TextView) rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      return new ViewChatTeamMngNoticeBinding((LinearLayout) rootView, dateTime, layoutFrom, text);
    }
    // id holds R.id.date_time or R.id.text, whichever lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
