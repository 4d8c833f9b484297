/*
 * Binds the aid screen layout, whose LinearLayout root holds two FrameLayout containers found by
 * id. bind checks them in declared order and throws with the resource name of the first one that
 * is missing.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ActivityAidBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout chatTooltipsLayout;

  @NonNull
  public final FrameLayout containerSession;

  private ActivityAidBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout chatTooltipsLayout, @NonNull FrameLayout containerSession) {
    this.rootView = rootView;
    this.chatTooltipsLayout = chatTooltipsLayout;
    this.containerSession = containerSession;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAidBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching happens below, so bind always gets the
    // inflated root.
    View root = inflater.inflate(R.layout.activity_aid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAidBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is assigned before each lookup so the code after the block knows which view was absent.
    missingId: {
      id = R.id.chat_tooltips_layout;
      FrameLayout chatTooltipsLayout = rootView.findViewById(id);
      if (chatTooltipsLayout == null) {
        break missingId;
      }

      id = R.id.container_session;
      FrameLayout containerSession = rootView.findViewById(id);
      if (containerSession == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a layout whose root is not a LinearLayout fails
      // here with a ClassCastException instead of the missing-view message.
      return new ActivityAidBinding((LinearLayout) rootView, chatTooltipsLayout, containerSession);
    }
    // getResourceName turns the numeric id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
