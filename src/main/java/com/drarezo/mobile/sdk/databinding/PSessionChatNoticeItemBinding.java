/*
 * Binds a LinearLayout-rooted notice item to a datetime text view and an McButton. inflate always
 * creates a new root, attaches it to the parent only on request, and binds against that root. bind
 * returns the binding only if both ids are found, and casts the root to LinearLayout.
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
import com.drarezo.widget.McButton;

public final class PSessionChatNoticeItemBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final @NonNull TextView datetime;

  /**
   * Typed as McButton, so the view with id text must be that class or a subclass.
   */
  public final @NonNull McButton text;

  private PSessionChatNoticeItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView datetime, @NonNull McButton text) {
    this.rootView = rootView;
    this.datetime = datetime;
    this.text = text;
  }

  @Override
  public @NonNull LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and no attachment, so the caller receives a detached root.
   */
  public static @NonNull PSessionChatNoticeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static @NonNull PSessionChatNoticeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so a given parent only supplies layout parameters. If
    // attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.p_session_chat_notice_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static @NonNull PSessionChatNoticeItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.datetime;
      TextView datetime = rootView.findViewById(id);
      if (datetime == null) {
        break missingId;
      }

      id = R.id.text;
      McButton text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      // The cast requires rootView to be the layout's LinearLayout root. Passing any other view
      // fails with ClassCastException after both lookups succeed.
      return new PSessionChatNoticeItemBinding((LinearLayout) rootView, datetime, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
