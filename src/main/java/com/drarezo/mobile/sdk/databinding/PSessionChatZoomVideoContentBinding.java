/*
 * Binds the message text view of the p_session_chat_zoom_video_content layout. inflate inserts the
 * layout's views into the supplied parent and binds that parent, so the binding's root is the
 * caller's container and message lies somewhere beneath it. bind fails with a NullPointerException
 * naming message if that id is not found.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class PSessionChatZoomVideoContentBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView message;

  private PSessionChatZoomVideoContentBinding(@NonNull View rootView, @NonNull TextView message) {
    this.rootView = rootView;
    this.message = message;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * parent is mandatory: it receives the inflated views and then serves as the root that bind
   * searches.
   */
  @NonNull
  public static PSessionChatZoomVideoContentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.p_session_chat_zoom_video_content, parent);
    return bind(parent);
  }

  @NonNull
  public static PSessionChatZoomVideoContentBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    // On success the labeled block returns. Falling out of it by break is the only way to reach
    // the throw below.
    missingId: {
      id = R.id.message;
      TextView message = (TextView) rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      return new PSessionChatZoomVideoContentBinding(rootView, message);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
