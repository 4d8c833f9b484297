/*
 * Binds a layout whose single required child is a MsgCardView, inflated straight into a
 * caller-supplied parent. inflate adds the layout's content to parent and then binds parent
 * itself, so getRoot returns the container rather than a new view. bind throws if no card view is
 * found beneath the given root.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.session.widget.MsgCardView;

import java.util.Objects;

public final class PSessionChatCardBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MsgCardView msgCardView;

  private PSessionChatCardBinding(@NonNull View rootView, @NonNull MsgCardView msgCardView) {
    this.rootView = rootView;
    this.msgCardView = msgCardView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PSessionChatCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with a NullPointerException whose message is parent, because the content has no
    // container to go into without one.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.p_session_chat_card, parent);
    return bind(parent);
  }

  @NonNull
  public static PSessionChatCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.msg_card_view;
      MsgCardView msgCardView = rootView.findViewById(id);
      if (msgCardView == null) {
        break missingId;
      }

      return new PSessionChatCardBinding(rootView, msgCardView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
