/*
 * Holds the views of p_session_fragment_chat, whose root is a NestedFrameLayout containing a
 * RecyclerView, two LinearLayout and TextView pairs, another TextView and a FrameLayout. inflate
 * creates the tree and delegates to bind. bind resolves seven children by ID and returns a holder,
 * or throws naming the first one that is absent. chatLayout and the private rootView refer to the
 * same object, so callers may use either.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.nested.NestedFrameLayout;

public final class PSessionFragmentChatBinding implements ViewBinding {
  @NonNull
  private final NestedFrameLayout rootView;

  /**
   * Not looked up by ID: bind assigns it the root view itself, so it always refers to the same
   * object as getRoot().
   */
  @NonNull
  public final NestedFrameLayout chatLayout;

  @NonNull
  public final RecyclerView chatListView;

  @NonNull
  public final LinearLayout chatNewMsgLayout;

  @NonNull
  public final TextView chatNewMsgTv;

  /**
   * Declared as a TextView, so the layout entry with this ID must be a TextView; otherwise the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final TextView chatTipsLayout;

  @NonNull
  public final FrameLayout chatTooltipsLayout;

  @NonNull
  public final LinearLayout chatUnreadLayout;

  @NonNull
  public final TextView chatUnreadTv;

  private PSessionFragmentChatBinding(@NonNull NestedFrameLayout rootView,
      @NonNull NestedFrameLayout chatLayout, @NonNull RecyclerView chatListView,
      @NonNull LinearLayout chatNewMsgLayout, @NonNull TextView chatNewMsgTv,
      @NonNull TextView chatTipsLayout, @NonNull FrameLayout chatTooltipsLayout,
      @NonNull LinearLayout chatUnreadLayout, @NonNull TextView chatUnreadTv) {
    this.rootView = rootView;
    this.chatLayout = chatLayout;
    this.chatListView = chatListView;
    this.chatNewMsgLayout = chatNewMsgLayout;
    this.chatNewMsgTv = chatNewMsgTv;
    this.chatTipsLayout = chatTipsLayout;
    this.chatTooltipsLayout = chatTooltipsLayout;
    this.chatUnreadLayout = chatUnreadLayout;
    this.chatUnreadTv = chatUnreadTv;
  }

  @Override
  @NonNull
  public NestedFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PSessionFragmentChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing no parent and no attach, so the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSessionFragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes LayoutParams here. Attaching happens by hand, so attachToParent true
    // requires a non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.p_session_fragment_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSessionFragmentChatBinding bind(@NonNull View rootView) {
    // This cast runs before any lookup, so a root that is not a NestedFrameLayout fails with
    // ClassCastException rather than the missing-view error.
    NestedFrameLayout chatLayout = (NestedFrameLayout) rootView;

    int id;
    // id is updated before every lookup, so the shared exit below always reports the view whose
    // lookup just failed; the seven lookups run in field order.
    missingId: {
      id = R.id.chat_list_view;
      RecyclerView chatListView = rootView.findViewById(id);
      if (chatListView == null) {
        break missingId;
      }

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

      id = R.id.chat_tips_layout;
      TextView chatTipsLayout = rootView.findViewById(id);
      if (chatTipsLayout == null) {
        break missingId;
      }

      id = R.id.chat_tooltips_layout;
      FrameLayout chatTooltipsLayout = rootView.findViewById(id);
      if (chatTooltipsLayout == null) {
        break missingId;
      }

      id = R.id.chat_unread_layout;
      LinearLayout chatUnreadLayout = rootView.findViewById(id);
      if (chatUnreadLayout == null) {
        break missingId;
      }

      id = R.id.chat_unread_tv;
      TextView chatUnreadTv = rootView.findViewById(id);
      if (chatUnreadTv == null) {
        break missingId;
      }

      // The first two constructor arguments are the same root object, once cast here and once
      // through chatLayout.
      return new PSessionFragmentChatBinding((NestedFrameLayout) rootView, chatLayout,
          chatListView, chatNewMsgLayout, chatNewMsgTv, chatTipsLayout, chatTooltipsLayout,
          chatUnreadLayout, chatUnreadTv);
    }
    // Example: if chat_tooltips_layout is absent, the four lookups before it succeeded and id
    // equals R.id.chat_tooltips_layout. chat_unread_layout and chat_unread_tv are never checked,
    // so a second missing view would go unreported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
