/*
 * Binds the svga animation view, the link text view and the URL info view of the
 * p_session_chat_text_content layout. inflate attaches the layout's views to the supplied parent
 * and then binds parent, so the three fields refer to descendants of that parent and getRoot
 * returns it. bind looks the views up in the order svga, text, url_info_view and throws for the
 * first one missing. Each cast assumes that the view found under that id is of the declared type.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.session.chat.TextUrlInfoView;
import com.drarezo.widget.textview.McLinkTextView;
import com.opensource.svgaplayer.SVGAImageView;

public final class PSessionChatTextContentBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final SVGAImageView svga;

  @NonNull
  public final McLinkTextView text;

  @NonNull
  public final TextUrlInfoView urlInfoView;

  private PSessionChatTextContentBinding(@NonNull View rootView, @NonNull SVGAImageView svga,
      @NonNull McLinkTextView text, @NonNull TextUrlInfoView urlInfoView) {
    this.rootView = rootView;
    this.svga = svga;
    this.text = text;
    this.urlInfoView = urlInfoView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PSessionChatTextContentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.p_session_chat_text_content, parent);
    return bind(parent);
  }

  /**
   * If a view under one of these ids is not of the declared type, the cast throws
   * ClassCastException rather than the missing-view NullPointerException.
   */
  @NonNull
  public static PSessionChatTextContentBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.svga;
      SVGAImageView svga = (SVGAImageView) rootView.findViewById(id);
      if (svga == null) {
        break missingId;
      }

      id = R.id.text;
      McLinkTextView text = (McLinkTextView) rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      id = R.id.url_info_view;
      TextUrlInfoView urlInfoView = (TextUrlInfoView) rootView.findViewById(id);
      if (urlInfoView == null) {
        break missingId;
      }

      return new PSessionChatTextContentBinding(rootView, svga, text, urlInfoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
