/*
 * Binds the Lottie anim_view of the p_session_chat_vibrate_content layout. inflate adds the
 * layout's views to the supplied parent and binds parent, so getRoot is that parent and animView
 * is a descendant of it. bind alone can wrap any view that already holds a LottieAnimationView
 * with that id. It throws a NullPointerException naming anim_view when none is found.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.drarezo.mobile.sdk.R;

public final class PSessionChatVibrateContentBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LottieAnimationView animView;

  private PSessionChatVibrateContentBinding(@NonNull View rootView,
      @NonNull LottieAnimationView animView) {
    this.rootView = rootView;
    this.animView = animView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PSessionChatVibrateContentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Null-checked up front because the views are attached straight to parent, and parent doubles
    // as the binding's root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.p_session_chat_vibrate_content, parent);
    return bind(parent);
  }

  @NonNull
  public static PSessionChatVibrateContentBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.anim_view;
      LottieAnimationView animView = (LottieAnimationView) rootView.findViewById(id);
      if (animView == null) {
        break missingId;
      }

      return new PSessionChatVibrateContentBinding(rootView, animView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
