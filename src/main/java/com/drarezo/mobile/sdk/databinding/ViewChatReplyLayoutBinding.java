/*
 * Wraps the view_chat_reply_layout tree, whose root LinearLayout is its only bound view. Because
 * of that, bind does no child lookups and can only fail on a null or wrongly typed root. Both
 * inflate overloads build the tree and pass it to bind.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ViewChatReplyLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout chatReplyLayout;

  private ViewChatReplyLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout chatReplyLayout) {
    this.rootView = rootView;
    this.chatReplyLayout = chatReplyLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChatReplyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChatReplyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here. Attaching is done by addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_chat_reply_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChatReplyLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // chatReplyLayout and rootView end up as the same object. A root that is not a LinearLayout
    // throws ClassCastException here.
    LinearLayout chatReplyLayout = (LinearLayout) rootView;

    return new ViewChatReplyLayoutBinding((LinearLayout) rootView, chatReplyLayout);
  }
}
