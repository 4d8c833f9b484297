/*
 * Binds the single message text view of the p_session_chat_zoom_card_content layout. inflate puts
 * the layout's views into the given parent and binds parent, so getRoot returns that container.
 * bind throws a NullPointerException naming message when the id is absent.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class PSessionChatZoomCardContentBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView message;

  private PSessionChatZoomCardContentBinding(@NonNull View rootView, @NonNull TextView message) {
    this.rootView = rootView;
    this.message = message;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Each call adds another copy of the views to parent. bind then returns whichever message view
   * findViewById reaches first.
   */
  @NonNull
  public static PSessionChatZoomCardContentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.p_session_chat_zoom_card_content, parent);
    return bind(parent);
  }

  /**
   * There is no cast on the root here, so rootView can be any view that holds a TextView under
   * message.
   */
  @NonNull
  public static PSessionChatZoomCardContentBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.message;
      TextView message = (TextView) rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      return new PSessionChatZoomCardContentBinding(rootView, message);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
