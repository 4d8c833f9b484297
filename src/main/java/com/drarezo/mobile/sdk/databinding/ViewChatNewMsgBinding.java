/*
 * Binds the new-message layout by inflating it straight into a required parent and then searching
 * that parent for the layout and text views. There is no inflate overload without a parent, and
 * the root held here is the parent container, not a view created from the layout.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ViewChatNewMsgBinding implements ViewBinding {
  /**
   * Typed as View because it is whatever was passed to bind; after inflate it is the parent
   * container.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout chatNewMsgLayout;

  @NonNull
  public final TextView chatNewMsgTv;

  private ViewChatNewMsgBinding(@NonNull View rootView, @NonNull LinearLayout chatNewMsgLayout,
      @NonNull TextView chatNewMsgTv) {
    this.rootView = rootView;
    this.chatNewMsgLayout = chatNewMsgLayout;
    this.chatNewMsgTv = chatNewMsgTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChatNewMsgBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check fails with a NullPointerException naming "parent" before any inflation
    // happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate adds the layout's views to parent. bind then runs on parent itself,
    // so getRoot returns the container.
    inflater.inflate(R.layout.view_chat_new_msg, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewChatNewMsgBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.chat_new_msg_layout;
      LinearLayout chatNewMsgLayout = rootView.findViewById(id);
      if (chatNewMsgLayout == null) {
        break missingId;
      }

      id = R.id.chat_new_msg_tv;
      TextView chatNewMsgTv = rootView.findViewById(id);
      if (chatNewMsgTv == null) {
        break missingId;
      }

      return new ViewChatNewMsgBinding(rootView, chatNewMsgLayout, chatNewMsgTv);
    }
    // Reached only after a break, when id holds chat_new_msg_layout or chat_new_msg_tv, whichever
    // lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
